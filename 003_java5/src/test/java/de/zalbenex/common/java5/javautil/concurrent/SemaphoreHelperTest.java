package de.zalbenex.common.java5.javautil.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Semaphore;

import org.junit.Test;

public class SemaphoreHelperTest {

   /** Permits are taken when free; without them the call fails after the timeout, leaving no interrupt. */
   @Test
   public void acquireWithTimeout() throws Exception {
      final Semaphore semaphore = new Semaphore(1);
      SemaphoreHelper.acquireWithTimeout(semaphore, 1, 1000);
      assertEquals(0, semaphore.availablePermits());
      final long start = System.nanoTime();
      try {
         // The only permit is taken, so asking for 2 must wait out the timeout and then throw
         // InterruptedException naming the count.
         SemaphoreHelper.acquireWithTimeout(semaphore, 2, 50);
         fail("acquired without permits");
      }
      catch (InterruptedException expected) {
         assertTrue(expected.getMessage(), expected.getMessage().contains("2 permits"));
      }
      // At least 40 of the 50 ms must have passed, leaving a margin for timer granularity.
      assertTrue((System.nanoTime() - start) / 1000000 >= 40);
      // The calling thread must not stay interrupted after the timeout.
      assertFalse(Thread.currentThread().isInterrupted());
      // the timer thread does not keep a program alive after its main returns
      for (final Thread thread : Thread.getAllStackTraces().keySet()) {
         if (thread.getName().equals("SemaphoreHelperTimoutTimer")) {
            assertTrue(thread.isDaemon());
         }
      }
   }
}

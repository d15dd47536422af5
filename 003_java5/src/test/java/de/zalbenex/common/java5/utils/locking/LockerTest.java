/*
 * Tests Locker, a wait/notify helper, with two scenarios. In the first, a thread waits with
 * timeout 0 and is interrupted. It must stay blocked and return true only after
 * notifyWaitingThreads, still reporting the interrupt. In the second, a 30 ms wait times out
 * unnotified. After a notify, every wait variant returns true at once.
 */
package de.zalbenex.common.java5.utils.locking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class LockerTest {

   /** waitForNotify(0) waits without limit, through an interrupt, until notified. */
   @Test
   public void waitWithoutTimeoutSurvivesInterrupt() throws Exception {
      final Locker locker = new Locker();
      final AtomicReference<Object> result = new AtomicReference<Object>();
      final Thread waiter = new Thread() {
         public void run() {
            try {
               final boolean notified = locker.waitForNotify(0);
               // Encodes the return value and the thread's interrupt status as one string, so the
               // main thread can check both, e.g. "true/true".
               result.set(notified + "/" + Thread.currentThread().isInterrupted());
            }
            catch (RuntimeException ex) {
               result.set(ex);
            }
         }
      };
      waiter.start();
      // Polls until the waiter is parked, so the interrupt lands during the wait and not before
      // it.
      while (waiter.getState() != Thread.State.WAITING) {
         Thread.sleep(5);
      }
      Thread.sleep(20);
      waiter.interrupt();
      Thread.sleep(50);
      // Still alive after the interrupt and a 50 ms pause shows that the interrupt did not end the
      // unbounded wait.
      assertTrue("waiter ended before notify: " + result.get(), waiter.isAlive());
      locker.notifyWaitingThreads();
      waiter.join(5000);
      assertTrue(String.valueOf(result.get()), "true/true".equals(result.get()));
   }

   /** A timeout ends the wait unnotified; after notify every wait returns at once. */
   @Test
   public void timeoutAndNotifiedState() {
      final Locker locker = new Locker();
      final long start = System.nanoTime();
      assertFalse(locker.waitForNotify(30));
      // Checks at least 25 ms rather than 30, which leaves room for timer granularity.
      assertTrue((System.nanoTime() - start) / 1000000 >= 25);
      assertFalse(locker.isNotified());
      locker.notifyWaitingThreads();
      assertTrue(locker.isNotified());
      // Once notified, the locker stays notified, so this call and the ones below must not block.
      assertTrue(locker.waitForNotify(0));
      assertTrue(locker.waitForNotifyOrInterruptWithTimeout(10));
      locker.waitForNotify();
   }
}

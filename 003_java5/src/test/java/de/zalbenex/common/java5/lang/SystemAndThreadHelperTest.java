/*
 * Smoke tests for SystemPropertyHelper's operating system lookup, ThreadHelper's wait and thread
 * dump, AssertUtil and NumberHelper's null-tolerant double parsing.
 */
package de.zalbenex.common.java5.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SystemAndThreadHelperTest {

   /** The operating system of this machine. */
   @Test
   public void systemPropertiesAndOperatingSystem() {
      // The expected value is looked up from the os.name property by keyword, so the test holds on
      // any machine whose system the enum knows.
      assertEquals(OperatingSystem.getEnumByKeyword(System.getProperty("os.name")), SystemPropertyHelper.getOperatingSystem());
   }

   /** Uninterruptible wait keeps the interrupt, thread dumps, assertions, number parsing. */
   @Test
   public void threadsAssertionsAndNumbers() {
      final long start = System.nanoTime();
      // The interrupt flag is set before the wait so the test can see the wait ignore it and still
      // keep it.
      Thread.currentThread().interrupt();
      ThreadHelper.waitUniterruptibly(30);
      // Thread.interrupted also clears the flag again, so it does not leak into later tests on
      // this thread.
      assertTrue("interrupt not restored", Thread.interrupted());
      // The elapsed nanoseconds divided by 1000000 give milliseconds; 25 leaves 5 ms of slack
      // below the 30 asked for.
      assertTrue((System.nanoTime() - start) / 1000000 >= 25);

      final StringBuilder dump = new StringBuilder();
      ThreadHelper.appendThreadDump(dump, Thread.currentThread(), null);
      assertTrue(dump.toString(), dump.toString().startsWith('"' + Thread.currentThread().getName() + '"'));
      // Stack frames are written as tab plus "at " and the frame, so this test method's class must
      // appear in the dump.
      assertTrue(dump.toString(), dump.toString().contains("\tat " + SystemAndThreadHelperTest.class.getName()));

      AssertUtil.assertTrue(true);
      try {
         // AssertUtil relies on Java assertions, so this failure only occurs when the JVM runs
         // with -ea.
         AssertUtil.assertTrue(false);
         fail("assertion did not fail (tests run with -ea)");
      }
      catch (AssertionError expected) {
      }

      assertEquals(Double.valueOf(1.5), NumberHelper.parseDoubleOrNull("1.5"));
      assertNull(NumberHelper.parseDoubleOrNull(null));
      try {
         // Only null input yields null; text that is not a number throws.
         NumberHelper.parseDoubleOrNull("x");
         fail("non-number parsed");
      }
      catch (NumberFormatException expected) {
      }
   }
}

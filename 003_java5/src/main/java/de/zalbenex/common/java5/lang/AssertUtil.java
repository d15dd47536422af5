package de.zalbenex.common.java5.lang;

import org.apache.log4j.Logger;

public final class AssertUtil {

   private static final Logger log = Logger.getLogger(AssertUtil.class);

   /**
    * This stays false unless the JVM runs with assertions enabled for this class.
    */
   private static boolean assertionsEnabled = false;
   static {
      // the assignment is only executed when assertions are enabled
      assert (assertionsEnabled = true) : "intentional assignment";
      log.info("AssertUtil.static_init(...): Assertions enabled: " + assertionsEnabled);
   }

   private AssertUtil() {
   }

   /**
    * If assertions are enabled, the assumption is asserted.
    * If they are disabled and the assumption fails, an error is logged and the application continues.
    *
    * @param assumption any boolean that is expected to be true
    */
   public static void assertTrue(
      final boolean assumption
   ) {
      // With assertions enabled, a false assumption throws AssertionError here.
      if (assertionsEnabled) {
         assert (assumption);
      }
      else if (!assumption) {
         // Without assertions the failure is only logged, with an exception attached for the stack
         // trace.
         final Exception ex = new Exception("Application continues...");
         log.error("AssertUtil.a(...): Assertions are disabled, but would have failed!", ex);
      }
   }

}

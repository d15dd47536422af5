/*
 * A TimerTask that interrupts a given thread once its delay elapses, unless it was cancelled
 * first. Both cancel and run hold SemaphoreHelper.lock, so a firing and a cancellation cannot
 * interleave: the task either interrupts the thread before cancel runs, or it sees the flag and
 * does nothing.
 */
package de.zalbenex.common.java5.javautil.concurrent;

import java.util.TimerTask;

/**
 * This task interrupts the thread it's configured for when the timeout is reached, if it has not been cancelled.
 */
final class TimeoutInterrupter extends TimerTask {

   private final Thread thread;
   private final long timeoutMillis;

   /**
    * Needed as well as super.cancel(), because a run that is already waiting for the lock cannot
    * be stopped by TimerTask.cancel.
    */
   private boolean cancelled = false;

   public TimeoutInterrupter(
      final Thread thread,
      final long timoutMillis
   ) {
      assert (thread != null) : "thread is null";
      assert (timoutMillis > 0) : "timeout is not positive";
      this.thread = thread;
      this.timeoutMillis = timoutMillis;
   }

   @Override
   public final boolean cancel() {
      synchronized (SemaphoreHelper.lock) {
         cancelled = true;
         return super.cancel();
      }
   }

   @Override
   public final void run() {
      synchronized (SemaphoreHelper.lock) {
         if (cancelled) {
            SemaphoreHelper.log.debug("SemaphoreHelper.TimeoutInterrupter.run(...): The timeout thread has just been stopped when the timeout has occurred.");
            return;
         }
         SemaphoreHelper.log.debug("SemaphoreHelper.TimeoutInterrupter.run(...): Interrupting '" + thread + "' because the timeout of " + timeoutMillis + " ms has been reached.");
         thread.interrupt();
      }
   }

}

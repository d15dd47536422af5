package de.zalbenex.common.java5.javautil.concurrent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * Runs Semaphore.acquire with a timeout by having a shared Timer interrupt the waiting thread.
 */
public final class SemaphoreHelper {

   static final Logger log = Logger.getLogger(SemaphoreHelper.class);

   /**
    * This lock is shared with TimeoutInterrupter, so cancelling the task and firing the interrupt
    * cannot overlap.
    */
   static final Object lock = new Object();

   private static Timer timer;

   private SemaphoreHelper() {
   }

   /**
    * The timer is created lazily once and is synchronized so only one timer thread ever exists.
    */
   private synchronized
   static Timer getTimer(
   ) {
      if (timer == null) {
         timer = new Timer("SemaphoreHelperTimoutTimer", true);
      }
      return timer;
   }

   /**
    * This method acquires some permits from a {@link Semaphore} with a timeout.
    * The method throws an exception if the timeout has expired and the permits have not been acquired.
    *
    * @param semaphore the semaphore from that the permit has to be acquired
    * @param permits the number of permits to acquire
    * @param timoutMillis the timeout in milliseconds
    *
    * @throws InterruptedException if the thread has not acquired the semaphore
    */
   public static void acquireWithTimeout(
      final Semaphore semaphore,
      final int permits,
      final long timoutMillis
   ) throws InterruptedException {
      final Thread thisThread = Thread.currentThread();
      final Timer localTimer = getTimer();
      final TimeoutInterrupter timeoutInterrupter = new TimeoutInterrupter(thisThread, timoutMillis);
      // A pending interrupt would make acquire fail at once, so it is cleared and logged with a
      // stack trace.
      if (Thread.interrupted()) {
         final String message = "SemaphoreHelper.acquireWithTimeout(...): The current thread '" +
         thisThread.getName() + "' is already interrupted. " +
         "I just clear the interrupted status of this thread for correctly being able to acquire the semaphore.";
         log.warn(message);
         final Exception exception = new IllegalArgumentException("Here's the stacktrace so that you can find the caller");
         log.debug(message, exception);
      }
      // The interrupter is scheduled before acquire; timoutMillis must be positive, as
      // TimeoutInterrupter asserts.
      localTimer.schedule(timeoutInterrupter, timoutMillis);
      try {
         semaphore.acquire(permits); // throws InterruptedException
      }
      catch (final InterruptedException interruptedException) {
         final String message;
         if (permits == 1) {
            message = "Failed to lock the semaphore within " + timoutMillis + " millis";
         }
         else {
            message = "Failed to lock " + permits + " permits from the semaphore within " + timoutMillis + " millis";
         }
         throw new InterruptedException(message);
      }
      finally {
         // Under the shared lock, a set interrupt flag means the timer fired after acquisition;
         // Thread.interrupted clears it so the caller does not inherit it.
         synchronized (lock) {
            if (Thread.interrupted()) {
               final String message = "SemaphoreHelper.acquireWithTimeout(...): The timeout has just been reached when we have succeeded in acquiring the semaphore.";
               log.debug(message);
            }
            else {
               // Cancelling under the lock keeps the task from interrupting the thread later.
               timeoutInterrupter.cancel();
            }
         }
      }
   }

}

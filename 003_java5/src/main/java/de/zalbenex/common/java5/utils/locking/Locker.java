package de.zalbenex.common.java5.utils.locking;

import org.apache.log4j.Logger;

/**
 *  Instances of this class can be used to notify threads of events.
 *  This is the same as the wait/notify-mechanism known from the
 *  standard object model, but here you have it functionalized.
 *  This lock object should be used for threads that have to wait for
 *  the notification.
 *  The notifying counterpart <b>must</b> call {@link #notifyWaitingThreads()} to
 *  notify other threads.
 *  The threads that have to wait for the notification use one of the
 *  <code>wait</code>s.
 */
public class Locker
{
   /** the logger */
   private static final Logger LOG = Logger.getLogger(Locker.class);

   /** if this lock instance has been notified */
   private boolean notified;

   /** the monitor object used for synchronizing and for waiting */
   private final Object monitor = new Object();

   /**
    * Returns if the lock has been notified.
    * @return if notified
    */
   public boolean isNotified()
   {
      // Read without holding the monitor, so another thread may see a stale value.
      return notified;
   }

   /**
    * Call a wait function with interrupt propagation enabled (or disabled).
    * @param interruptible if an interrupt shall be propagated as
    * <code>InterruptedException</code>; otherwise the interrupt status is
    * restored before returning
    * @param millis the timeout time in milliseconds. A value <= 0
    * means no timeout.
    * @return if lock has been notified
    * @throws InterruptedException if interruptible and the thread was interrupted
    */
   private boolean doWait(final boolean interruptible, final long millis)
      throws InterruptedException
   {
      // Waits on the monitor until notified or timed out. The start time is in milliseconds
      // derived from nanoTime, which is monotonic and unaffected by wall-clock changes.
      long startTime;
      boolean interruptMe;
      boolean firstTime;

      interruptMe = false;
      startTime = System.nanoTime() / 1000000L;
      synchronized (monitor)
      {
         firstTime = true;
         // notified is never reset, so once it is set every wait returns at once.
         while (!notified)
         {
            long delta;
            long newMillis;

            // We may wake up from timer, notification, interruption or a
            // spurious wakeup, so the notified field is always read again
            // and the remaining timeout is recalculated.

            if (firstTime)
            {
               firstTime = false;
               newMillis = millis;
            }
            else
            {
               // Remaining time is the original timeout minus the elapsed time. For example, with
               // millis 1000 and a wakeup after 400 ms, the next wait is 600 ms.
               delta = System.nanoTime() / 1000000L - startTime;
               newMillis = millis - delta;
               // check if waiting is done
               if (millis > 0 && newMillis <= 0)
               {
                  break;
               }
               LOG.info("Locker.doWaitForNotify(...): " + "There was a "
                  + "spurious wakeup after " + delta + " ms while "
                  + "waiting for the lock"
                  + (millis <= 0 ? " without timeout" :
                     " with a timeout of " + millis + " ms")
                  + ". We continue waiting "
                  + (millis <= 0 ? "" :
                     (" for the remaining " + newMillis + " ms")));
            }

            try
            {
               // A millis <= 0 means wait with no timeout.
               if (millis <= 0)
               {
                  monitor.wait();
               }
               else
               {
                  monitor.wait(newMillis);
               }
            }
            catch (final InterruptedException ex)
            {
               if (!notified)
               {
                  LOG.info("Locker.doWaitForNotify(...): This thread was "
                     + "interrupted while waiting for the lock. "
                     + (interruptible
                        ? "The InterruptedException is propagated."
                        : "We ignore this and continue waiting."));
               }
               // propagate the exception or discard it => continue
               if (interruptible)
               {
                  // Throwing from here leaves the monitor through the synchronized block, and the
                  // thread's interrupt flag is not restored.
                  throw ex;
               }
               // hide the interruption, but set it back before return
               interruptMe = true;
            }
         } // end while not notified

         if (interruptMe)
         {
            // restore the interrupt status
            Thread.currentThread().interrupt();
         }

         // Returns false only when the timeout ran out without a notification.
         return notified;
      }
   }

   /**
    * Waits as long as the object has not been waken. Interruptions of the
    * waiting thread are ignored; the interrupt status is restored on return.
    */
   public void waitForNotify()
   {
      waitForNotify(-1);

      // A wait without a timeout only leaves the loop once notified is set.
      assert notified : "free is not set";
   }

   /**
    * Waits as long as the object has not been waken or until timeout
    * happens. Interruptions of the waiting thread are ignored; the
    * interrupt status is restored on return.
    * @param millis the timeout time in milliseconds.
    *   <code>Time &lt;= 0</code> means <b>no timeout</b>.
    *   Use <code>Long.MAX_VALUE</code> if you want to specify long times here.
    * @return <code>true</code> if the lock has been notified
    */
   public boolean waitForNotify(final long millis)
   {
      try
      {
         return doWait(false, millis);
      }
      catch (InterruptedException ex)
      {
         // this exception should not happen because interrupts are not propagated
         final String msg = "Unexpected interrupt exception";

         // Unreachable in practice, because doWait with interruptible false never rethrows.
         throw new IllegalArgumentException(msg, ex);
      }
   }

   /**
    * Stops the thread until the object gets free or the
    * current thread is interrupted. In the case of interrupt,
    * the <code>InterruptedException</code> is propagated to the caller.
    */
   public void waitForNotifyOrInterrupt()
   {
      try
      {
         doWait(true, -1);
      }
      catch (InterruptedException ex)
      {
         // Rethrows the checked InterruptedException even though this method does not declare it.
         throw Locker.<RuntimeException>sneakyThrow(ex);
      }
   }

   /**
    * Stops the thread until it times out, the object gets free or the
    * current thread is interrupted. In the case of interrupt,
    * the <code>InterruptedException</code> is propagated to the caller.
    * @param millis the timeout time in milliseconds.
    *  <code>Time &lt; 0</code> means <b>no timeout</b>.
    *  Use <code>Long.MAX_VALUE</code> if you want to specify long times here.
    * @return <code>true</code> if the lock has been notified
    */
   public boolean waitForNotifyOrInterruptWithTimeout(final long millis)
   {
      try
      {
         return doWait(true, millis);
      }
      catch (InterruptedException ex)
      {
         throw Locker.<RuntimeException>sneakyThrow(ex);
      }
   }

   /**
    * Lets all waiting threads continue.
    */
   public void notifyWaitingThreads()
   {
      synchronized (monitor)
      {
         // Setting the flag under the monitor before notifyAll ensures a waiter that has not yet
         // entered wait still sees notified and does not block.
         notified = true;
         // release the waiting ones
         monitor.notifyAll();
      }
   }

   /**
    * Rethrows the given throwable without declaring it.
    * @param thrown the throwable to rethrow
    * @return never returns
    * @throws T always
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown)
      throws T
   {
      // Generic erasure makes this cast unchecked, so any Throwable escapes without a
      // checked-exception declaration.
      throw (T) thrown;
   }

}

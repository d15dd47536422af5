package de.zalbenex.common.java5.utils.maintenancethreads;

import de.zalbenex.common.java5.lang.ClassHelper;

import org.apache.log4j.Logger;

/**
 * Base class for periodic maintenance threads.
 * 
 */
public abstract class AbstractPeriodicMaintenanceThread implements Runnable {

    // $ANALYSIS-IGNORE: EXTERNALIZE_STRINGS

    /** For logging. */
    private static final Logger LOG = Logger.getLogger(AbstractPeriodicMaintenanceThread.class);
    
    /** A period of one second. */
    public static final int ONE_SECOND = 1000;
    /** A period of fifteen seconds. */
    public static final int FIFTEEN_SECONDS = 10 * 15 * 100;
    /** A period of thirty seconds. */
    public static final int THIRTY_SECONDS = 10 * 3 * 1000;
    /** A period of one minute. */
    public static final int ONE_MINUTE = 10 * 6 * 1000;
    /** A period of two minutes. */
    public static final int TWO_MINUTES = 10 * 12 * 1000;
    /** A period of five minutes. */
    public static final int FIVE_MINUTES = 10 * 30 * 1000;
    /** A period of ten minutes. */
    public static final int TEN_MINUTES = 10 * 60 * 1000;
    /** A period of quarter hour. */
    public static final int FIFTEEN_MINUTES = 10 * 90 * 1000;
    /** A period of half an hour. */
    public static final int HALF_AN_HOUR = 10 * 180 * 1000;
    /** A period of one hour. */
    public static final int ONE_HOUR = 10 * 6 * 60 * 1000;
    /** A period of one day. */
    public static final int ONE_DAY = 10 * 24 * 6 * 60 * 1000;

    /** Internal flag used to signal that the thread should terminate asap. */
    private boolean stopped = false;

    /** The update period, in milliseconds. */
    private final long period;
    
    /** The handle of the thread currently executing run(). */
    private Thread thread;

    /**
     * Constructor.
     * 
     * @param period
     *            for performing the updates, in milliseconds.
     */
    public AbstractPeriodicMaintenanceThread(final long period) {
        // A period of zero or less makes Thread.sleep either return at once or throw
        // IllegalArgumentException, which the loop in run() does not catch.
        this.period = period;
    }

    /**
     * Helper method. Returns the descriptive name of this thread. By default this will be the name of the class (without package). You can overwrite this method to alter this.
     * 
     * @return the name of this thread. Used for error messages.
     */
    protected String getThreadName() {
        return ClassHelper.getSimpleName(getClass().getName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // The finally block clears the thread handle on every exit path, so a later
        // stopMaintenanceThread() does not interrupt a thread that has already moved on to other
        // work.
        try {
            // This maintenance thread should only be created once!
            assert (thread == null) : "It seems that you are executing this object at two places. Is this really what you want?";
            // OK, we got the thread handle!
            thread = Thread.currentThread();
            // The stopped field is read without synchronization and is not volatile, so the loop
            // sees a stop request mainly through the interrupt sent by stopMaintenanceThread().
            while (!stopped) {
                try {
                    // do some work
                    doWork();
                } catch (Throwable t) {
                    // we got an error.
                    // I could add a counter that stops the thread at a certain
                    // error count.
                    LOG.warn("AbstractPeriodicMaintenanceThread.run: Unexpected error occurred in '" + getThreadName() + "'. I'll try the operation again, later.", t);
                }
                // now sleep for a while
                try {
                    // A failing doWork() still leads to this sleep, so a doWork() that keeps
                    // throwing is retried at most once per period.
                    Thread.sleep(this.period);
                } catch (InterruptedException ex) {
                    // An interrupt that arrives without a stop request is only logged, and the
                    // loop goes on with the next round of work.
                    if (stopped) {
                        return;
                    } else {
                        LOG.info("AbstractPeriodicMaintenanceThread.run: Thread has been interrupted unexpectedly");
                    }
                }
            }
        } finally {
            // the thread has terminated.
            synchronized (this) {
                thread = null;
            }
        }
    }

    /**
     * The actual work to be performed regularly.
     */
    protected abstract void doWork();

    /**
     * Stops this maintenance thread asap.
     */
    public synchronized void stopMaintenanceThread() {
        // tell the thread to stop..
        stopped = true;
        // The handle is null before run() starts and after it ends. A stop in either state only
        // sets the flag, and if run() starts later it ends after at most one doWork().
        if (thread != null) {
            // maybe the thread is waiting in the sleep() call. Interrupt it,
            // then.
            thread.interrupt();
        }
    }

}

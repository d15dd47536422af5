package de.zalbenex.common.swing.base;

/** Basisklasse für Worker-Threads, welche für AWT-spezifische Hintergrundarbeiten verwendet werden können. */
public abstract class AbstractSwingWorker
{
    private Object value;

    /**
     * Compute the value to be returned by the <code>get</code> method.
     */
    public abstract Object construct();

    /*
     * Hook for subclasses; does nothing by default.
     */
    public void finished()
    {

    }

    /**
     * Interrupts the worker thread, if any, and clears its handle.
     */
    public void interrupt()
    {
        Thread t;

        // Interrupt only asks the thread to stop; construct() must check the interrupt flag for it
        // to take effect.
        if ((t = threadHandle.getThread()) != null)
        {
            t.interrupt();
        }

        // Once the handle is cleared, get() no longer waits and returns whatever value is
        // currently stored, possibly null.
        threadHandle.clearThread();
    }

    /**
     * Return the value created by the <code>construct</code> method. Returns null if either the constructing thread or
     * the current thread was interrupted before a value was produced.
     *
     * @return the value created by the <code>construct</code> method
     */
    public Object get()
    {
        Thread t;

        // This is a loop rather than a single join, so the thread is re-read after each join and
        // get() returns only once the handle is empty.
        while ((t = threadHandle.getThread()) != null)
        {
            try
            {
                t.join();
            }
            catch (InterruptedException e)
            {
                // The interrupt status is restored so callers further up can still see it.
                Thread.currentThread().interrupt(); // propagate
                return null;
            }
        }
        return getValue();
    }

    final ThreadHolder threadHandle;

    /** Erzeugt eine Instanz der Klasse. */
    public AbstractSwingWorker()
    {
        // The thread is only created here; nothing runs until start() is called.
        WorkerFinisher finisher = new WorkerFinisher(this);
        WorkerRunner runner = new WorkerRunner(this, finisher);
        Thread thread = new Thread(runner);

        this.threadHandle = new ThreadHolder(thread);
    }

    /** Start the worker thread. */
    public void start()
    {
        Thread t;

        // Does nothing once the handle has been cleared, e.g. after interrupt().
        if ((t = threadHandle.getThread()) != null)
        {
            t.start();
        }
    }

    /*
     * Return the value produced by the worker thread.
     */
    protected synchronized Object getValue()
    {
        return this.value;
    }

    /*
     * Set the value produced by worker thread
     */
    final synchronized void setValue(Object x)
    {
        this.value = x;
    }

}

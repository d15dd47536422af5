package de.zalbenex.common.java5.lang;

import java.io.IOException;

/**
 * Helper class for treads. It provides e.g. methods for a "stable" wait and for
 * writing thread dumps.
 * 
 */
public final class ThreadHelper
{
    /**
     * The line separator used on the System. Copied from the System in order to
     * speed data access.
     */
    private static final String LINE_SEPARATOR = SystemPropertyHelper.getLineSeparator();

    /**
     * Hides the default constructor. It's not allowed to use an instance of
     * this class.
     * 
     */
    private ThreadHelper()
    {
        // no instances of this class allowed!
    }

    /**
     * A replacement method for {@link Thread#sleep(long)}. This method always
     * sleeps for the whole time that you ask for, whatever interrupts happen.
     * If the thread was interrupted while sleeping, its interrupt flag is set
     * again afterwards.
     * 
     * @param timeToWaitInMs
     *            the minimal milliseconds to wait.
     */
    public static void waitUniterruptibly(final long timeToWaitInMs)
    {
        // Interrupt flag to be remembered (instead of leaving the try-block)
        boolean wasInterrupted = false;

        try
        {
            long waitTimeRemaining;
            // Milliseconds are taken from nanoTime, which always counts forward, so changes to the
            // wall clock do not shorten or stretch the wait.
            final long startTime = System.nanoTime() / 1000000;

            // As long as a part of the sleep time remains
            while ((waitTimeRemaining = timeToWaitInMs - ((System.nanoTime() / 1000000) - startTime)) >= 0)
            {
                try
                {
                    // Sleep for the remaining waiting time
                    Thread.sleep(waitTimeRemaining);
                }
                catch (final InterruptedException error)
                {
                    // Don't leave the while loop, but remember that this thread
                    // was interrupted during sleeping
                    wasInterrupted = true;
                }
            }
        }
        finally
        {
            // At least: If the sleep was interrupted, always reset the flag
            if (wasInterrupted)
            {
                // The interrupt is restored only after the full wait, so the caller still sees
                // that it was interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Appends a thread dump of the specified thread to a string for debugging
     * reasons. The output is similar to the normal thread dump (nice to read),
     * but nothing more than a single thread is dumped.
     * 
     * @param output
     *            an appendable string, where the thread dump is added to.
     * @param thread
     *            a thread which has to be dumped.
     * @param prefix
     *            a prefix String that is added before every stack trace line
     *            used.
     */
    public static void appendThreadDump(final Appendable output, final Thread thread, final String prefix)
    {
        // The stack is captured before the header is written, so the header's state can be
        // slightly later than the trace.
        final StackTraceElement[] stacktrace = thread.getStackTrace();

        try
        {
            output.append('"');
            output.append(thread.getName());
            output.append("\" ");
            if (thread.isAlive())
            {
                output.append(" alive");
            }
            if (thread.isDaemon())
            {
                output.append(" daemon");
            }
            if (thread.isInterrupted())
            {
                output.append(" interrupted");
            }
            output.append(" state=");
            output.append(thread.getState().toString());
            output.append(LINE_SEPARATOR);
        }
        catch (final IOException e)
        {
            // Appendable throws a checked IOException; it is wrapped so callers need not declare
            // it.
            throw new RuntimeException("Could not print thread dump", e);
        }

        appendStackTrace(output, stacktrace, prefix);
    }

    /**
     * Converts a array of stacktrace elements to text format and appends them
     * to the specified {@link Appendable}, one line per element.
     * 
     * @param output
     *            the appandable where the stacktrace is to be written
     * @param stacktrace
     *            the stacktrace lines to write
     * @param prefix
     *            a String prefix that is added before every stack trace line
     *            used.
     */
    private static void appendStackTrace(final Appendable output, final StackTraceElement[] stacktrace, final String prefix)
    {
        // A null prefix gives the "\tat " indent, the same style as printStackTrace.
        final String usedPrefix = prefix == null ? "\tat " : prefix;

        if (stacktrace != null)
        {
            for (final StackTraceElement element : stacktrace)
            {
                try
                {
                    output.append(usedPrefix);
                    output.append(element.toString());
                    output.append(LINE_SEPARATOR);
                }
                catch (final IOException e)
                {
                    throw new RuntimeException("Failed to write the stack trace", e);
                }
            }
        }
    }

}

package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Waiting and lookups shared by the Swing tests. */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** Evaluates the condition on the event dispatch thread. */
    public static boolean onEdt(Callable<Boolean> condition) throws Exception {
        // A one-element array carries the result out of the Runnable.
        boolean[] result = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = condition.call();
            } catch (Exception e) {
                // Runnable.run cannot throw checked exceptions; invokeAndWait rethrows this
                // wrapped in an InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        return result[0];
    }

    /** Polls the condition on the calling thread until it holds, failing after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline counts from the first call; an exception from the condition ends the wait
        // at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Polls the condition on the event dispatch thread until it holds. */
    public static void waitForOnEdt(Callable<Boolean> condition) throws Exception {
        // Each check is its own invokeAndWait, so the event thread runs between polls; not for use
        // on the event thread itself.
        waitFor(() -> onEdt(condition));
    }

    /** The first button below root with the given text, or null. */
    public static AbstractButton button(Container root, String text) {
        for (Component child : root.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Tests SplashScreen: a splash closes once incStopCounter has been called as often as its stop
 * counter, and destroy closes it early, a second destroy then doing nothing. The test waits until
 * each splash is fully closed before showing the next one.
 */
package de.zalbenex.common.swing.base;

import static de.zalbenex.common.swing.base.SwingTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Test;

public class SplashScreenTest {

    private static SplashScreen show(int maxStopCounter) throws Exception {
        SplashScreen[] splash = new SplashScreen[1];
        SwingUtilities.invokeAndWait(() -> {
            // maxStopCounter is the count of incStopCounter calls that closes the splash; with 2,
            // the second call closes it.
            splash[0] = new SplashScreen("wizard/back.png", 10, maxStopCounter, true, "starting", " Demo ", "footer", null);
            splash[0].setVisible(true);
        });
        return splash[0];
    }

    /** Closed means disposed and its close runner done, so the next splash screen may start. */
    private static void waitUntilClosed(SplashScreen splash) throws Exception {
        // Polled on the test thread, since waitFor does not switch to the event dispatch thread.
        waitFor(() -> !splash.isDisplayable() && splash.closeThread == null);
    }

    @Test
    public void progressClosesTheFirstSplashAndDestroyClosesTheSecond() throws Exception {
        SplashScreen first = show(2);
        // Called from the test thread; the bar is then read on the event dispatch thread, showing
        // one step and the message as its text.
        first.incStopCounter("loading");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, first.progressBar.getValue());
            assertEquals("loading", first.progressBar.getString());
            assertTrue(first.isVisible());
        });
        // reaching the stop counter closes the splash screen
        first.incStopCounter("ready");
        waitUntilClosed(first);

        SplashScreen second = show(5);
        assertTrue(second.isVisible());
        second.destroy();
        waitUntilClosed(second);
        // destroying again after the close does nothing
        second.destroy();
    }
}

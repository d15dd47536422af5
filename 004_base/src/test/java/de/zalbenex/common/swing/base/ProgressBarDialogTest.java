/*
 * Tests ProgressBarDialog: step moves the bar by one and step(n) by n, reaching the last step
 * closes the dialog after a delay, and finish and finishImmidiatly both close it. The tests read
 * the frame and progressBar fields directly and dispose each frame themselves once it is hidden.
 */
package de.zalbenex.common.swing.base;

import static de.zalbenex.common.swing.base.SwingTestSupport.onEdt;
import static de.zalbenex.common.swing.base.SwingTestSupport.waitForOnEdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Keeps deprecation warnings of the used dialog API out of the build output.
 */
@SuppressWarnings("deprecation")
public class ProgressBarDialogTest {

    @Test
    public void stepsShowProgressAndTheLastStepClosesTheDialog() throws Exception {
        ProgressBarDialog[] dialog = new ProgressBarDialog[1];
        // 3 is the total the assertions count up to: two steps leave the dialog open at 2, the
        // third reaches 3 and closes it.
        SwingUtilities.invokeAndWait(() -> dialog[0] = new ProgressBarDialog("Copying", "file 1", 3, null));
        waitForOnEdt(() -> dialog[0].frame.isVisible());
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].step();
            dialog[0].step();
            assertEquals(2, dialog[0].progressBar.getValue());
            // The float progress value matches the bar value exactly, with a delta of 0.
            assertEquals(2f, dialog[0].getCurrentProgressValue(), 0f);
            assertTrue(dialog[0].frame.isVisible());
            dialog[0].step();
            assertEquals(3, dialog[0].progressBar.getValue());
        });
        // the last step closes the dialog after a delay of one second
        waitForOnEdt(() -> !dialog[0].frame.isVisible());
        // The dialog is only hidden, so the test disposes its frame.
        SwingUtilities.invokeAndWait(() -> dialog[0].frame.dispose());
    }

    @Test
    public void finishAndFinishImmediatelyCloseTheDialog() throws Exception {
        ProgressBarDialog[] dialog = new ProgressBarDialog[2];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ProgressBarDialog("A", 10, null);
            dialog[1] = new ProgressBarDialog("B", 10, null);
        });
        waitForOnEdt(() -> dialog[0].frame.isVisible() && dialog[1].frame.isVisible());
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].step(4);
            assertEquals(4, dialog[0].progressBar.getValue());
            dialog[0].finish();
            // finish fills the bar to the total of 10 even after only 4 steps.
            assertEquals(10, dialog[0].progressBar.getValue());
            dialog[1].finishImmidiatly();
        });
        waitForOnEdt(() -> !dialog[0].frame.isVisible() && !dialog[1].frame.isVisible());
        SwingUtilities.invokeAndWait(() -> {
            dialog[0].frame.dispose();
            dialog[1].frame.dispose();
        });
    }
}

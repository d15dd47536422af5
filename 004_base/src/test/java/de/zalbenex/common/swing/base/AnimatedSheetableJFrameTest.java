/*
 * Drives AnimatedSheetableJFrame through JUnit on a real, shown frame: each test opens option
 * panes as sheets, waits for the slide animation, clicks a button by its text and checks the
 * answers gathered in pressed. Setup and teardown create and dispose one frame per test, so sheets
 * and answers never carry over from one test to the next. Frame state is read only through
 * invokeAndWait, onEdt or waitForOnEdt, so every read runs on the event dispatch thread.
 */
package de.zalbenex.common.swing.base;

import static de.zalbenex.common.swing.base.SwingTestSupport.button;
import static de.zalbenex.common.swing.base.SwingTestSupport.onEdt;
import static de.zalbenex.common.swing.base.SwingTestSupport.waitForOnEdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AnimatedSheetableJFrameTest {

    private AnimatedSheetableJFrame frame;
    /**
     * Collects each answer handed to the sheet callback, in the order the sheets are answered; the
     * tests compare it as a whole list.
     */
    private final List<Integer> pressed = new ArrayList<>();

    @Before
    public void showFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new AnimatedSheetableJFrame("sheets");
            frame.setSize(500, 400);
            frame.setVisible(true);
        });
        // setVisible returns before the frame is on screen, so the test waits for isShowing before
        // any sheet is opened.
        waitForOnEdt(() -> frame.isShowing());
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Waits for the sheet to slide in and clicks one of its buttons. */
    private void click(JComponent sheet, String text) throws Exception {
        // Waiting until the slide has stopped and the sheet is showing keeps the click off a sheet
        // that is still moving in; in the queued test this also waits for the second sheet to take
        // over after the first is answered.
        waitForOnEdt(() -> frame.isDisplayingSheet() && !frame.isAnimatingSheet() && sheet.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            // The sheet is expected to sit directly on the frame's glass pane.
            assertSame(frame.getGlassPane(), sheet.getParent());
            AbstractButton b = button(sheet, text);
            assertNotNull(text, b);
            b.doClick();
        });
    }

    @Test
    public void optionPaneSlidesInAnswersAndSlidesOut() throws Exception {
        JComponent[] sheet = new JComponent[1];
        SwingUtilities.invokeAndWait(() -> sheet[0] = frame.showJOptionPaneAsSheet(
                new JOptionPane("Save?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION), pressed::add));
        // Right after showing, the slide-in is expected to be running with the glass pane already
        // visible.
        assertTrue(onEdt(() -> frame.isAnimatingSheet() && frame.getGlassPane().isVisible()));
        // the look and feel's button text, so the test runs in any locale
        click(sheet[0], UIManager.getString("OptionPane.noButtonText", Locale.getDefault()));
        waitForOnEdt(() -> !frame.isAnimatingSheet() && !frame.getGlassPane().isVisible());
        // The No button reaches the callback as JOptionPane.NO_OPTION.
        assertEquals(List.of(JOptionPane.NO_OPTION), pressed);
        assertFalse(onEdt(() -> frame.isDisplayingSheet()));
    }

    @Test
    public void queuedSheetsFollowInOrderAndCustomOptionsGiveTheirIndex() throws Exception {
        JComponent[] sheets = new JComponent[2];
        SwingUtilities.invokeAndWait(() -> {
            sheets[0] = frame.showJOptionPaneAsSheet(new JOptionPane("First", JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, new Object[] {"A", "B", "C"}), pressed::add);
            sheets[1] = frame.showJOptionPaneAsSheet(new JOptionPane("Second", JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, new Object[] {"X", "Y"}), pressed::add);
        });
        // With custom options the answer is the index of the clicked option: C is index 2 of A, B,
        // C and X is index 0 of X, Y, which gives the expected list 2, 0.
        click(sheets[0], "C");
        click(sheets[1], "X");
        waitForOnEdt(() -> !frame.isAnimatingSheet() && !frame.getGlassPane().isVisible());
        assertEquals(List.of(2, 0), pressed);
    }

}

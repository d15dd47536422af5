/*
 * Tests JTristateCheckBox: mouse presses and the space key both cycle NOT_SELECTED, SELECTED,
 * DONT_CARE and back, and the second test checks that focus loss and enabling keep the state,
 * setSelected picks one of the two plain states, and a disabled box ignores a mouse press. Events
 * go through dispatchEvent on the event dispatch thread, so each is handled before the next
 * assertion runs.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import de.zalbenex.common.swing.base.JTristateCheckBox.State;

public class JTristateCheckBoxTest {

    private static void click(JTristateCheckBox box) {
        // Sends only a button-1 press, no release; the assertions show the state moves on the
        // press alone.
        box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
    }

    private static void space(JTristateCheckBox box) {
        // Unlike the mouse helper, both a press and a release of space are sent.
        box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
        box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_SPACE, ' '));
    }

    @Test
    public void clickAndSpaceCycleThroughTheThreeStates() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Starting from NOT_SELECTED, three presses and then three spaces each come back to
            // the start state.
            JTristateCheckBox box = new JTristateCheckBox("box", State.NOT_SELECTED);
            JFrame frame = new JFrame("tristate");
            frame.add(box);
            frame.pack();
            frame.setVisible(true);
            click(box);
            assertEquals(State.SELECTED, box.getState());
            click(box);
            assertEquals(State.DONT_CARE, box.getState());
            click(box);
            assertEquals(State.NOT_SELECTED, box.getState());
            space(box);
            assertEquals(State.SELECTED, box.getState());
            space(box);
            assertEquals(State.DONT_CARE, box.getState());
            space(box);
            assertEquals(State.NOT_SELECTED, box.getState());
            frame.dispose();
        });
    }

    @Test
    public void focusLossSetSelectedAndDisabledBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTristateCheckBox box = new JTristateCheckBox("box");
            // The constructor with only a text starts in DONT_CARE.
            assertEquals(State.DONT_CARE, box.getState());
            // the look and feel's focus listener releases the pressed flag when focus leaves
            for (FocusListener l : box.getFocusListeners()) {
                // Each registered focus listener gets the focus-lost event directly, without a
                // real focus change.
                l.focusLost(new FocusEvent(box, FocusEvent.FOCUS_LOST));
            }
            assertEquals(State.DONT_CARE, box.getState());
            box.setEnabled(false);
            assertEquals(State.DONT_CARE, box.getState());
            box.setEnabled(true);
            // After enabling again, the model is expected to be armed.
            assertTrue(box.getModel().isArmed());
            // true maps to SELECTED and false to NOT_SELECTED, leaving DONT_CARE behind.
            box.setSelected(true);
            assertEquals(State.SELECTED, box.getState());
            box.setSelected(false);
            assertEquals(State.NOT_SELECTED, box.getState());
            // a disabled box ignores the mouse like a normal check box
            box.setEnabled(false);
            // The box is not in a frame here; the press changes nothing while it is disabled.
            click(box);
            assertEquals(State.NOT_SELECTED, box.getState());
        });
    }
}

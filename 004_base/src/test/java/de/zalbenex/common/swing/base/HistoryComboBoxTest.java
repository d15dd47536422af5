/*
 * Tests HistoryComboBox with an editable box in a shown frame: typing a prefix filters the history
 * to matching entries, completes the text with the newest match and selects the completed tail.
 * The second test covers re-adding an entry, upper-case input, deleting the completed tail, an
 * empty text and a prefix with no match. Each test gets a fresh box and frame, and every read and
 * edit runs on the event dispatch thread, separate invokeAndWait calls letting work the box posts
 * run before the next check.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HistoryComboBoxTest {

    private JFrame frame;
    private HistoryComboBox box;
    private JTextField text;

    @Before
    public void showBox() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Arrays.asList gives a fixed-size list; copying it into an ArrayList yields one that
            // can grow. After addHistoryEntry, alpha is the newest entry, ahead of beta and
            // alpine.
            box = new HistoryComboBox(new ArrayList<>(Arrays.asList("beta", "alpine")), true);
            box.addHistoryEntry("alpha");
            // Typing goes straight into the editor's text field, so the box reacts to real
            // document changes.
            text = (JTextField) box.getEditor().getEditorComponent();
            frame = new JFrame("history");
            frame.add(box);
            frame.pack();
            frame.setVisible(true);
        });
        // Waits at most 10 s for the box to be on screen; unlike waitFor, it does not fail on
        // timeout, the test just goes on.
        long end = System.currentTimeMillis() + 10000;
        while (!box.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Types like the keyboard (replacing the selection) and lets the posted completion run. */
    private void type(String typed) throws Exception {
        for (char c : typed.toCharArray()) {
            // Each character replaces the current selection, so a typed letter overwrites a
            // completed tail the way a key press would.
            SwingUtilities.invokeAndWait(() -> text.replaceSelection(String.valueOf(c)));
        }
        // The empty task runs only after everything queued before it, including completion the box
        // posted during typing.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Called only inside invokeAndWait blocks, so the model is read on the event dispatch thread.
     */
    private String[] items() {
        String[] result = new String[box.getItemCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) box.getItemAt(i);
        }
        return result;
    }

    @Test
    public void typedPrefixFiltersAndCompletesNewestFirst() throws Exception {
        type("al");
        SwingUtilities.invokeAndWait(() -> {
            // al matches alpha and alpine; alpha is newest, so the text becomes alpha and pha, the
            // part beyond the two typed letters, is selected.
            assertEquals(Arrays.asList("alpha", "alpine"), Arrays.asList(items()));
            assertEquals("alpha", box.getSelectedItem());
            assertEquals("alpha", text.getText());
            assertEquals("pha", text.getSelectedText());
            assertTrue(box.isPopupVisible());
        });
        // pi replaces the selected pha, giving alpi, which only alpine matches, so ne is left
        // selected.
        type("pi");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("alpine", text.getText());
            assertEquals("ne", text.getSelectedText());
            box.clearHistory();
            assertEquals(0, box.getItemCount());
            // both kinds of box can be disposed
            box.dispose();
            // After dispose the box is expected to have no editor.
            assertEquals(null, box.getEditor());
            new HistoryComboBox(false).dispose();
        });
    }

    @Test
    public void historyOrderCaseDeletionAndNoMatch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // an entry added again moves to the top instead of appearing twice
            box.addHistoryEntry("beta");
            assertEquals(Arrays.asList("beta", "alpha", "alpine"), Arrays.asList(items()));
        });
        // Upper-case AL still matches both lower-case entries, and the completed text keeps the
        // stored case, alpha, not the typed one.
        type("AL");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, box.getItemCount());
            assertEquals("alpha", text.getText());
            // deleting the completed tail keeps the typed text and does not complete again
            text.replaceSelection("");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("al", text.getText());
            // an empty text shows the whole history and completes nothing
            text.setText("");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("", text.getText());
            assertEquals(3, box.getItemCount());
        });
        // x matches no entry: the list empties, the typed text stays and the popup is hidden.
        type("x");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("x", text.getText());
            assertEquals(0, box.getItemCount());
            assertFalse(box.isPopupVisible());
        });
    }
}

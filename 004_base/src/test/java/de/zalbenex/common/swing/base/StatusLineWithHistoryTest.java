/*
 * Tests StatusLineWithHistory: messages, optionally with a named style, form a history shown in a
 * combo box with the newest selected, and a style sets the box's foreground and font style. The
 * second test checks that a history limit keeps only the newest entries, that a limit of 0 is
 * rejected, and that an ignored last message gives way to the next one. init is called on each new
 * line before use.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StatusLineWithHistoryTest {

    @Test
    public void addedMessagesFormTheHistoryWithTheNewestShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StatusLineWithHistory line = new StatusLineWithHistory();
            line.init();
            line.addStyle("error", Color.RED, Font.BOLD);
            line.addItem("connected");
            line.addItem("failed", "error");
            JComboBox box = (JComboBox) line.getComponent();
            assertEquals("failed", line.getLastItem());
            assertEquals(1, box.getSelectedIndex());
            assertArrayEquals(new String[] {"connected", "failed"}, line.getAllItems(false));
            // The error style colours and bolds the whole box while its entry is shown.
            assertEquals(Color.RED, box.getForeground());
            assertEquals(Font.BOLD, box.getFont().getStyle());
            // a style without colour or font takes the base one, not the one of the entry before
            line.addStyle("note", null, Font.ITALIC);
            line.addItem("noted", "note");
            // The null colour falls back to baseColor, not the red of failed.
            assertEquals(line.baseColor, box.getForeground());
            line.addStyle("warn", Color.BLUE, -1);
            line.addItem("careful", "warn");
            // A font style of -1 gives plain text, not the bold of the entry before.
            assertEquals(Font.PLAIN, box.getFont().getStyle());
            // with time stamps the entry reads "<stamp>  <text>"
            assertEquals(true, line.getAllItems(true)[0].endsWith("  connected"));
        });
    }

    @Test
    public void historyLimitAndIgnoredMessage() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StatusLineWithHistory line = new StatusLineWithHistory();
            line.init();
            for (int i = 1; i <= 8; i++) {
                line.addItem("m" + i);
            }
            // Lowering the limit to 5 drops the three oldest of the eight messages, m1 to m3.
            line.setMaxHistoryEntries(5);
            assertArrayEquals(new String[] {"m4", "m5", "m6", "m7", "m8"}, line.getAllItems(false));
            line.addItem("m9");
            assertArrayEquals(new String[] {"m5", "m6", "m7", "m8", "m9"}, line.getAllItems(false));

            // a last message equal to the ignored one is replaced by the next message
            line.setIgnoreMessage("busy");
            line.addItem("busy");
            line.addItem("done");
            // busy pushes out m5, then done takes busy's place, leaving m6 to m9 and done.
            assertArrayEquals(new String[] {"m6", "m7", "m8", "m9", "done"}, line.getAllItems(false));

            try {
                line.setMaxHistoryEntries(0);
                fail("a limit of 0 must be rejected");
            } catch (IllegalArgumentException expected) {
                // expected
            }
        });
    }
}

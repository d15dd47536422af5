/*
 * Drives the double list control through its own buttons and the quick search field of the left
 * list, all on the event thread. Entries are set unsorted and read back sorted. The four arrow
 * buttons move the selected entries or all of them, and each is enabled only when its move is
 * possible. Two helpers find a button by its text anywhere in the component tree, and hand a key
 * release straight to a field's key listeners, since no window is shown.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The double list control, moving entries between two sorted lists.
 */
public class DoubleListControlTest {

	@Test
	public void entriesMoveBetweenTheListsAndQuickSearchSelects() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final DoubleListControl control = new DoubleListControl();
			control.setLocale(Locale.ENGLISH);
			control.setDisplayTextGetter(o -> "item " + o);
			control.init();
			// The right list starts empty, and the left one comes back sorted.
			control.setListEntries(Arrays.asList("pear", "apple", "banana", "grape"), new ArrayList());
			assertEquals(Arrays.asList("apple", "banana", "grape", "pear"), control.getLeftListEntries());

			final JButton right = button(control, ">");
			final JButton left = button(control, "<");
			final JButton all = button(control, ">>");
			final JButton none = button(control, "<<");
			assertEquals("Moves all entries to the right", all.getToolTipText());
			// Nothing is selected and the right list is empty, so moving right and moving all back
			// left are both disabled.
			assertFalse(right.isEnabled());
			assertFalse(none.isEnabled());

			// the quick search selects the n-th match; down steps on, and stops at the last match
			final List<JTextField> searchFields = new ArrayList<JTextField>();
			// Only the control's direct children are scanned, and the first text field found is
			// taken as the left search field.
			for (final Component c : control.getComponents()) {
				if (c instanceof JTextField) {
					searchFields.add((JTextField) c);
				}
			}
			final JTextField leftSearch = searchFields.get(0);
			// The search reacts to key releases, so a release follows setText. Matching ignores
			// case: 'AP' matches apple and grape.
			leftSearch.setText("AP");
			type(leftSearch, KeyEvent.VK_P);
			assertEquals("apple", control.leftJList.getSelectedValue());
			type(leftSearch, KeyEvent.VK_DOWN);
			assertEquals("grape", control.leftJList.getSelectedValue());
			// grape is the last match, so another down keeps it selected.
			type(leftSearch, KeyEvent.VK_DOWN);
			assertEquals("grape", control.leftJList.getSelectedValue());
			type(leftSearch, KeyEvent.VK_UP);
			assertEquals("apple", control.leftJList.getSelectedValue());
			assertTrue(right.isEnabled());

			// Moving the selected apple leaves nothing selected on the left, which disables the
			// button again.
			right.doClick();
			assertEquals(Arrays.asList("banana", "grape", "pear"), control.getLeftListEntries());
			assertEquals(Arrays.asList("apple"), control.getRightListEntries());
			assertFalse(right.isEnabled());

			all.doClick();
			assertEquals(0, control.getLeftListEntries().size());
			assertEquals(Arrays.asList("apple", "banana", "grape", "pear"), control.getRightListEntries());
			// With the left list empty there is nothing left to move right.
			assertFalse(all.isEnabled());

			// Indices 1 and 3 of the sorted right list are banana and pear.
			control.rightJList.setSelectedIndices(new int[] { 1, 3 });
			left.doClick();
			assertEquals(Arrays.asList("banana", "pear"), control.getLeftListEntries());
			assertEquals(Arrays.asList("apple", "grape"), control.getRightListEntries());

			none.doClick();
			assertEquals(Arrays.asList("apple", "banana", "grape", "pear"), control.getLeftListEntries());
			// The array form is compared with an empty array to check that the right list is
			// empty.
			assertArrayEquals(new Object[0], control.getRightListEntries().toArray());
			assertFalse(none.isEnabled());
			assertTrue(all.isEnabled());
			// Adding to the right list directly also updates the buttons' enabled state.
			control.addRightListEntry("kiwi");
			assertTrue(none.isEnabled());
		});
	}

	private static void type(final JTextField field, final int key) {
		// The event is not posted to the queue. Each key listener is called directly with it.
		final KeyEvent event = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (final java.awt.event.KeyListener listener : field.getKeyListeners()) {
			listener.keyReleased(event);
		}
	}

	/**
	 * Searches depth-first through nested containers and returns the first button with the text,
	 * or null if none has it.
	 */
	private static JButton button(final java.awt.Container root, final String text) {
		for (final Component c : root.getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) {
				return (JButton) c;
			}
			if (c instanceof java.awt.Container) {
				final JButton b = button((java.awt.Container) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}

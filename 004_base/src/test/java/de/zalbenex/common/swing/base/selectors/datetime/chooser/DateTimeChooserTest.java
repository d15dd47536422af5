/*
 * Opens DateTimeChooserDialog twice from the test thread: once to change the date and the hour and
 * confirm with OK, once to leave with Cancel. Each modal dialog is shown from a later event by
 * showAndWait, so this thread can drive it with invokeAndWait and then poll until it closes. find
 * searches the component tree for the time spinner's text field. The checks cover isDoApply, the
 * chosen calendar, and that the caller's calendar keeps its hour.
 */
package de.zalbenex.common.swing.base.selectors.datetime.chooser;

import static de.zalbenex.common.swing.base.SwingTestSupport.button;
import static de.zalbenex.common.swing.base.SwingTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The modal date/time chooser dialog with its calendar and time spinner.
 */
public class DateTimeChooserTest {

	@Test
	public void okAppliesTheChosenDateAndTimeAndCancelDoesNot() throws Exception {
		final Calendar value = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the calendar holds exactly the
		// values set next.
		value.clear();
		value.set(2020, Calendar.MARCH, 15, 10, 30, 45);

		final DateTimeChooserDialog[] dialog = new DateTimeChooserDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new DateTimeChooserDialog(null, "Pick", value, true, Locale.ENGLISH));
		showAndWait(dialog[0]);
		SwingUtilities.invokeAndWait(() -> {
			final DateTimeChooserPanel panel = (DateTimeChooserPanel) dialog[0].getContentPane().getComponent(0);
			// the user picks 10 June 2021 in the calendar and steps the hour up in the spinner
			panel.getCalendarComponent().getYearChooser().setYear(2021);
			panel.getCalendarComponent().getMonthChooser().setMonth(Calendar.JUNE);
			panel.getCalendarComponent().getDayChooser().setDay(10);
			// The key event goes straight to the field's key listeners, so the field needs no
			// focus. One Up press is expected to step the hour from 10 to 11 while the minutes
			// (30) and seconds (45) stay.
			final JTextField timeField = (JTextField) find(panel.getTimeSpinner(), JTextField.class);
			final KeyEvent up = new KeyEvent(timeField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
			for (final KeyListener listener : timeField.getKeyListeners()) {
				listener.keyPressed(up);
			}
			button(dialog[0], "OK").doClick();
		});
		// The result is read only after the dialog has hidden, so the OK handling has finished by
		// then.
		waitFor(() -> !dialog[0].isShowing());
		assertTrue(dialog[0].isDoApply());
		final Calendar chosen = dialog[0].getCurrentCalendar();
		assertEquals(2021, chosen.get(Calendar.YEAR));
		assertEquals(Calendar.JUNE, chosen.get(Calendar.MONTH));
		assertEquals(10, chosen.get(Calendar.DATE));
		assertEquals(11, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, chosen.get(Calendar.MINUTE));
		assertEquals(45, chosen.get(Calendar.SECOND));

		// The second dialog passes false and a null locale, and only its Cancel path is checked.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new DateTimeChooserDialog(null, "Pick", value, false, null));
		showAndWait(dialog[0]);
		SwingUtilities.invokeAndWait(() -> button(dialog[0], "Cancel").doClick());
		waitFor(() -> !dialog[0].isShowing());
		assertFalse(dialog[0].isDoApply());
		// the dialogs worked on a copy of the caller's calendar
		assertEquals(10, value.get(Calendar.HOUR_OF_DAY));
	}

	private static void showAndWait(final DateTimeChooserDialog dialog) throws Exception {
		// the dialog is modal: show it from a later event so this thread can go on driving it
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		waitFor(dialog::isShowing);
	}

	/**
	 * Depth-first search in child order: it returns the first descendant of the given type, or
	 * null if there is none. The root itself is never tested.
	 */
	private static Component find(final Container root, final Class<?> type) {
		for (final Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof Container) {
				final Component found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Steps a JSpinnerDateTime with synthetic key presses and arrow-button clicks on the event thread,
 * then reads both the formatted text and the calendar. press hands a KEY_PRESSED event to the
 * field's key listeners, and click dispatches a press and a release on an arrow component. The
 * first test moves between fields and steps them. The second checks that navigation stops at the
 * first and last fields, that each field wraps within its own range without carrying into its
 * neighbours, and that a disabled spinner ignores its arrows.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The date/time spinner, stepped by keys and arrow buttons.
 */
public class JSpinnerDateTimeTest {

	@Test
	public void keysAndArrowsStepTheActiveField() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final JSpinnerDateTime spinner = new JSpinnerDateTime(
					DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
					calendar(2020, Calendar.MARCH, 15, 10, 30, 45));
			final JTextField field = field(spinner);
			assertEquals("Mar 15, 2020, 10:30:45 AM", field.getText());
			// In the US medium format the month comes first, and it is the field selected at the
			// start.
			assertEquals("Mar", field.getSelectedText());

			// Up on the month turns March into April and leaves the day at 15.
			press(field, KeyEvent.VK_UP);
			assertEquals("Apr", field.getSelectedText());
			// Right moves to the day field, and Down steps it from 15 to 14.
			press(field, KeyEvent.VK_RIGHT);
			press(field, KeyEvent.VK_DOWN);
			assertEquals("Apr 14, 2020, 10:30:45 AM", field.getText());
			assertEquals("14", field.getSelectedText());

			// the arrow buttons step the same field
			click(spinner.spinner.north);
			// On the day field, north, north, south gives 14 → 15 → 16 → 15, and the month stays
			// April.
			click(spinner.spinner.north);
			click(spinner.spinner.south);
			assertEquals(15, spinner.getDateTime().get(Calendar.DATE));
			assertEquals(Calendar.APRIL, spinner.getDateTime().get(Calendar.MONTH));
			// The same value is formatted again in the German pattern, which puts the day first.
			spinner.setLocale(Locale.GERMANY);
			assertEquals("15.04.2020, 10:30:45", field.getText());
		});
	}

	@Test
	public void navigationStopsAtTheEndsAndValuesWrap() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final JSpinnerDateTime spinner = new JSpinnerDateTime(calendar(2021, Calendar.FEBRUARY, 28, 23, 59, 0),
					JSpinnerDateTime.DISPLAY_BOTH, DateFormat.MEDIUM);
			spinner.setLocale(Locale.GERMANY);
			final JTextField field = field(spinner);
			assertEquals("28.02.2021, 23:59:00", field.getText());

			// left stops on the first field; the day wraps at the month's actual maximum
			for (int i = 0; i < 8; i++) {
				press(field, KeyEvent.VK_LEFT);
			}
			assertEquals("28", field.getSelectedText());
			assertEquals("28", field.getSelectedText());
			// February 2021 has 28 days, so Up on 28 wraps to 01 without changing the month, and
			// Down wraps back to 28.
			press(field, KeyEvent.VK_UP);
			assertEquals("01.02.2021, 23:59:00", field.getText());
			press(field, KeyEvent.VK_DOWN);
			assertEquals("28.02.2021, 23:59:00", field.getText());

			// right on the last field stays there; seconds wrap from 0 to 59
			for (int i = 0; i < 8; i++) {
				press(field, KeyEvent.VK_RIGHT);
			}
			assertEquals("00", field.getSelectedText());
			// Down on 0 seconds wraps to 59, and the minute stays 59 without a borrow.
			press(field, KeyEvent.VK_DOWN);
			assertEquals("28.02.2021, 23:59:59", field.getText());
			press(field, KeyEvent.VK_LEFT);
			press(field, KeyEvent.VK_LEFT);
			// Two Left presses reach the hour, and Up on 23 wraps to 00 while the date stays
			// 28.02.
			press(field, KeyEvent.VK_UP);
			assertEquals("28.02.2021, 00:59:59", field.getText());

			// a disabled spinner ignores its arrow buttons
			spinner.setEnabled(false);
			click(spinner.spinner.north);
			assertEquals(0, spinner.getDateTime().get(Calendar.HOUR_OF_DAY));
		});
	}

	private static Calendar calendar(final int y, final int m, final int d, final int h, final int min, final int s) {
		final Calendar c = Calendar.getInstance();
		// clear() zeroes the milliseconds as well, so the formatted text and the checked fields
		// hold only the values given.
		c.clear();
		c.set(y, m, d, h, min, s);
		return c;
	}

	private static JTextField field(final JSpinnerDateTime spinner) {
		// The text field is taken as the first child of spinField.
		final Component c = spinner.spinField.getComponent(0);
		return (JTextField) c;
	}

	private static void press(final JTextField field, final int key) {
		// the field is not focused, so the event goes straight to the key listeners the spinner installed
		final KeyEvent event = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (final KeyListener listener : field.getKeyListeners()) {
			listener.keyPressed(event);
		}
	}

	private static void click(final Component arrow) {
		// The press carries the button-1 mask and the release carries none, both at point (2,2)
		// inside the arrow with a click count of 1.
		arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
		arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
	}
}

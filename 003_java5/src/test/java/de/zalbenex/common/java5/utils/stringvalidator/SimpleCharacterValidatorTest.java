/*
 * Tests SimpleCharacterValidator.validateString. The whole string must match the regular
 * expression and must not exceed the maximum length. A null string or null expression gives false.
 * An overload that takes a component shows a modal dialog when a string is rejected; the dialog
 * test runs only with a display.
 */
package de.zalbenex.common.java5.utils.stringvalidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

/** Strings are checked against an expression and a length; failures are shown to the user. */
public class SimpleCharacterValidatorTest {

	@Test
	public void lengthAndExpressionRules() {
		final String regex = SimpleCharacterValidator.DEFAULT_REGULAR_EXPRESSION;
		// "Port 1: (a+b)" has 13 characters, so it passes at maximum 13 and fails at 12.
		assertTrue(SimpleCharacterValidator.validateString("Port 1: (a+b)", regex, 13, false, null));
		assertFalse(SimpleCharacterValidator.validateString("Port 1: (a+b)", regex, 12, false, null));
		// The a-umlaut is outside the default expression.
		assertFalse(SimpleCharacterValidator.validateString("\u00e4", regex, 5, false, null));
		assertFalse(SimpleCharacterValidator.validateString("abc", "b", 5, false, null)); // whole string must match
		assertFalse(SimpleCharacterValidator.validateString(null, regex, 5, true, null));
		assertFalse(SimpleCharacterValidator.validateString("a", null, 5, true, null));
	}

	@Test
	public void aRejectedStringIsReportedInADialog() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		final JTextField field = new JTextField("bad\u00e4input");
		final AtomicBoolean result = new AtomicBoolean(true);
		// The dialog is modal and blocks the calling thread, so validation runs off the test
		// thread.
		final Thread caller = new Thread() {
			@Override
			public void run() {
				result.set(SimpleCharacterValidator.validateString(field.getText(), "[a-z]*", 5, true, null, field));
			}
		};
		caller.start();
		JDialog dialog = null;
		// Polls every 50 ms, up to 200 times (about 10 s), for a showing JDialog.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog) window;
				}
			}
		}
		assertTrue("dialog shown", dialog != null);
		assertEquals("Invalid input", dialog.getTitle());
		// The dialog's content pane holds the option pane as its first component.
		final JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertEquals("\"bad\u00e4input\" is not a valid input.\nMaximum length: 5\nAllowed characters (regular expression): [a-z]*"
				+ "\n\nPlease correct your input.", pane.getMessage());
		// Disposing the dialog lets the caller thread return.
		dialog.dispose();
		caller.join(10000);
		assertFalse(result.get());
		// After the rejection, the field's selection ends at the end of its text.
		assertEquals(field.getText().length(), field.getSelectionEnd());
	}
}

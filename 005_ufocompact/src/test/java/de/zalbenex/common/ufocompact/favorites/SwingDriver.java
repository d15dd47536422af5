package de.zalbenex.common.ufocompact.favorites;

import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.TestApplicationProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Drives the library's modal dialogs from a test thread: work on the event dispatch thread, clicks
 * that may open a modal dialog, answers to option panes.
 */
public final class SwingDriver
{
	private SwingDriver()
	{
	}

	/** Runs on the event dispatch thread and returns the result. */
	public static <T> T edt(final Callable<T> callable) throws Exception
	{
		// Exceptions thrown on the event dispatch thread are carried back and rethrown on the
		// caller's thread.
		final AtomicReference<Object> result = new AtomicReference<Object>();
		EventQueue.invokeAndWait(() -> {
			try
			{
				result.set(callable.call());
			}
			catch (Exception e)
			{
				result.set(e);
			}
		});
		if (result.get() instanceof Exception)
			throw (Exception) result.get();
		@SuppressWarnings("unchecked")
		T value = (T) result.get();
		return value;
	}

	/**
	 * Waits until the button is enabled and shown, then clicks it later on the event dispatch thread,
	 * so a modal dialog the click opens does not block the test.
	 */
	public static void click(AbstractButton button) throws Exception
	{
		waitFor(() -> button.isEnabled() && button.isShowing());
		// invokeLater, not invokeAndWait: a click that opens a modal dialog would block until the
		// dialog closed.
		EventQueue.invokeLater(button::doClick);
	}

	/** Opens a modal dialog from its own thread, as a host's menu item would, and waits until it shows. */
	public static void open(Runnable opener, final Callable<Component> dialog) throws Exception
	{
		// A separate thread, because showing a modal dialog blocks its caller.
		new Thread(opener, "opener").start();
		waitFor(() -> dialog.call() != null && dialog.call().isShowing());
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		assertTrue("condition not reached", TestApplicationProvider.waitFor(20000, condition));
	}

	/** Selects a row (view index) of a table. */
	public static void select(final JTable table, final int row) throws Exception
	{
		edt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
	}

	/** Clears the field with a backspace, then types the text key by key, so key listeners see each key. */
	public static void type(final JTextComponent field, final String text) throws Exception
	{
		edt(() -> {
			field.setText("");
			// The leading backspace reaches key listeners as well, so they also see the field
			// being cleared.
			for (char c : ('\b' + text).toCharArray())
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			return null;
		});
	}

	/** Waits for a shown option pane, answers it with the given value and returns its message. */
	public static String answer(final Object value) throws Exception
	{
		final AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		// Searches every showing window, including option panes nested inside other dialogs.
		waitFor(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && find(window) != null)
					pane.set(find(window));
			return pane.get() != null;
		});
		return edt(() -> {
			String message = String.valueOf(pane.get().getMessage());
			// Setting the value answers the pane. For a confirm dialog this is the option index,
			// such as 0 or JOptionPane.NO_OPTION.
			pane.get().setValue(value);
			return message;
		});
	}

	/**
	 * Depth-first search; returns the first pane found.
	 */
	private static JOptionPane find(Component component)
	{
		if (component instanceof JOptionPane)
			return (JOptionPane) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (find(child) != null)
					return find(child);
		return null;
	}
}

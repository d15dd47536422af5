/*
 * Exercises the small helpers and controls of the base package by driving them and checking what
 * can be observed. It covers a background worker and an event-thread invoker, the system
 * clipboard, and several components laid out and painted in a real frame. It also covers the
 * wait-cursor and debug glass panes, font helpers, the lookup of the enclosing window, icon
 * composition, popup menus, a length and character filter for text documents, and a spinner model
 * over several number ranges. Window work runs inside SwingUtilities.invokeAndWait, so those
 * components are built and checked on the event thread. Two private helpers create solid red
 * images and render icons into images for pixel checks.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The small utilities and controls of 004_base.
 */
public class UtilitiesAndControlsTest {

	@Test
	public void utilitiesAndControlsWorkInAWindow() throws Exception {
		// the swing worker builds its value in the background and finishes on the event thread
		final CountDownLatch finished = new CountDownLatch(1);
		// Records the thread that finished ran on, because the assertion has to happen back on the
		// test thread after the latch opens.
		final AtomicBoolean finishedOnEdt = new AtomicBoolean();
		final AbstractSwingWorker worker = new AbstractSwingWorker() {
			public Object construct() {
				return "built";
			}

			public void finished() {
				finishedOnEdt.set(SwingUtilities.isEventDispatchThread());
				finished.countDown();
			}
		};
		// The assertion right after start expects get to return what construct produced. Whether
		// finished has run is only known once the latch opens, hence the ten-second wait.
		worker.start();
		assertEquals("built", worker.get());
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		assertTrue(finishedOnEdt.get());

		final AtomicBoolean ranOnEdt = new AtomicBoolean();
		// The test thread is not the event thread, yet the flag is read right after the call. So
		// the assertion expects invokeASAP to have run the task before it returns.
		InvocationUtility.invokeASAP(() -> ranOnEdt.set(SwingUtilities.isEventDispatchThread()));
		assertTrue(ranOnEdt.get());

		// Uses the shared controller instance. setContents reports success with true, and the text
		// is read back through the string flavor.
		assertTrue(ClipboardController.getInstance().setContents(new StringSelection("copied")));
		assertEquals("copied", ClipboardController.getInstance().getContents().getTransferData(DataFlavor.stringFlavor));
		// A null flavor counts as not available rather than throwing.
		assertFalse(ClipboardController.getInstance().isContentsAvailable(null));

		// If an assertion fails inside the lambda, invokeAndWait rethrows it wrapped, and the test
		// fails on its own thread.
		SwingUtilities.invokeAndWait(() -> {
			final JFrame frame = new JFrame("utilities");
			try {
				final FixedSizeButton button = new FixedSizeButton(new Dimension(40, 20));
				final WideComboBox combo = new WideComboBox(new Object[] { "a" });
				// A popup width of 500 is larger than the 400-pixel frame. The assertion below
				// expects getSize to report that width.
				combo.setPopupWidth(500);
				final JLabel vertical = new JLabel("vertical");
				vertical.setUI(new VerticalLabelUI(true, false));
				final ImagePanel imagePanel = new ImagePanel(redImage(10, 10));
				final JScrollPane scroller = new JScrollPane(new JList());
				imagePanel.add(scroller, BorderLayout.SOUTH);
				final JPanel content = new JPanel(new BorderLayout());
				content.add(button, BorderLayout.CENTER);
				content.add(combo, BorderLayout.NORTH);
				content.add(vertical, BorderLayout.WEST);
				content.add(imagePanel, BorderLayout.EAST);
				content.add(new JMultilineLabel("one\ntwo"), BorderLayout.SOUTH);
				frame.setContentPane(content);
				frame.setSize(400, 300);
				// Showing the frame lays out its content, so the sizes checked below are real.
				frame.setVisible(true);

				// the button keeps its size in a stretching layout, the combo reports the popup width
				assertEquals(new Dimension(40, 20), button.getSize());
				// The width 500 comes from setPopupWidth, not from the north slot of the 400-wide
				// frame.
				assertEquals(500, combo.getSize().width);
				final Dimension plain = new JLabel("vertical").getPreferredSize();
				// A fresh horizontal label gives the reference size. The rotated label must report
				// the same size with width and height swapped.
				assertEquals(new Dimension(plain.height, plain.width), vertical.getPreferredSize());
				// The scroll pane sits inside the image panel, and its viewport is expected to be
				// non-opaque so the image shows through.
				assertFalse(scroller.getViewport().isOpaque());
				// the image panel tiles its image behind its children
				final BufferedImage shot = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
				// One offscreen 400x300 image is the paint target both for this check and for the
				// debug pane below.
				final Graphics g = shot.getGraphics();
				// At 30x30 the 10x10 image has to repeat. x = 25 lies in the third tile (20 to
				// 29), so red there shows tiling rather than a single draw.
				imagePanel.setSize(30, 30);
				imagePanel.paint(g);
				assertEquals(Color.RED.getRGB(), shot.getRGB(25, 5));

				// wait cursor on the glass pane, with and without blocking the mouse
				CursorToolKit.startWaitCursor(button);
				// startWaitCursor reaches the frame's glass pane through the button. It sets a
				// wait cursor, makes the pane visible and adds one mouse listener.
				assertEquals(Cursor.WAIT_CURSOR, frame.getGlassPane().getCursor().getType());
				assertTrue(frame.getGlassPane().isVisible());
				assertEquals(1, frame.getGlassPane().getMouseListeners().length);
				// stopWaitCursor reverts all three and leaves no listener behind, so start and
				// stop have to be paired.
				CursorToolKit.stopWaitCursor(button);
				assertEquals(Cursor.DEFAULT_CURSOR, frame.getGlassPane().getCursor().getType());
				assertFalse(frame.getGlassPane().isVisible());
				assertEquals(0, frame.getGlassPane().getMouseListeners().length);

				// the debug glass pane paints the component tree and a click restores the old pane
				final java.awt.Component original = frame.getGlassPane();
				// getInstance is given the frame, and making the debug pane visible installs it as
				// that frame's glass pane.
				final GUIDebugGlassPane debug = GUIDebugGlassPane.getInstance(frame);
				debug.setVisible(true);
				assertSame(debug, frame.getGlassPane());
				// Painting into the offscreen image only checks that drawing the component tree
				// completes.
				debug.paint(g);
				// A synthetic single click at 1,1 is dispatched straight to the pane, and that
				// alone restores the original glass pane.
				debug.dispatchEvent(new MouseEvent(debug, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
				assertSame(original, frame.getGlassPane());
				// The frame is found by walking up from a component two levels below the content
				// pane.
				assertSame(frame, EnclosingFrameHelper.getEnclosingFrameOrDialog(imagePanel));

				// The factor 2 is passed together with the bold change. Only the bold style is
				// asserted here.
				SwingFontManager.toBoldText(button, 2);
				assertEquals(Font.BOLD, button.getFont().getStyle());
				final int size = button.getFont().getSize();
				SwingFontManager.toItalicText(button, 500);
				// The italic call with 500 must leave the point size as it was before.
				assertEquals(size, button.getFont().getSize());
				assertTrue(SwingFontManager.getAvailableFonts().size() > 0);
			} finally {
				// Disposing in finally releases the native window even when an assertion fails.
				frame.dispose();
			}

			final JDialog dialog = new JDialog();
			final JTextField field = new JTextField();
			dialog.add(field);
			// The lookup also finds a dialog as the enclosing window, and it returns null for a
			// panel that sits in no window.
			assertSame(dialog, EnclosingFrameHelper.getEnclosingFrameOrDialog(field));
			dialog.dispose();
			assertNull(EnclosingFrameHelper.getEnclosingFrameOrDialog(new JPanel()));

			// an icon that is not rotated is painted inside a label that is higher than wide
			final JLabel iconLabel = new JLabel(new ImageIcon(redImage(10, 10)));
			iconLabel.setUI(new VerticalLabelUI(true, false));
			// At 20x60 the label is higher than wide. The point 10,30 is its center, where the
			// 10x10 icon is expected.
			iconLabel.setSize(20, 60);
			final BufferedImage labelShot = new BufferedImage(20, 60, BufferedImage.TYPE_INT_ARGB);
			iconLabel.paint(labelShot.getGraphics());
			assertEquals(Color.RED.getRGB(), labelShot.getRGB(10, 30));

			// icons: centered into a bigger icon and painted on a background
			final Icon centered = IconUtil.getInstance().centerIconInNewIcon(new Dimension(24, 24), new ImageIcon(redImage(16, 16)));
			final BufferedImage c = toImage(centered);
			assertEquals(0, c.getRGB(3, 3));
			assertEquals(Color.RED.getRGB(), c.getRGB(4, 4));
			final Icon combined = IconUtil.getInstance().createIconAndInsertIcons(new Dimension(20, 20),
					Arrays.asList(new ImageIcon(redImage(2, 2))), Arrays.asList(new java.awt.Point(10, 12)));
			assertEquals(Color.RED.getRGB(), toImage(combined).getRGB(11, 13));
			// A fully transparent 4x4 icon painted on blue shows only the blue background.
			final Icon onBlue = IconUtil.getInstance().paintInBackground(new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB)), Color.BLUE);
			assertEquals(Color.BLUE.getRGB(), toImage(onBlue).getRGB(1, 1));
		});
	}

	@Test
	public void popupMenusShowWithPositionAndShadow() throws Exception {
		// A press that is no popup trigger must leave the menu hidden. A release flagged as a
		// trigger shows the menu at the event point, and the menu records that point.
		SwingUtilities.invokeAndWait(() -> {
			final JFrame frame = new JFrame("popup");
			try {
				final JPanel panel = new JPanel();
				frame.setContentPane(panel);
				frame.setSize(300, 300);
				frame.setVisible(true);
				final PopupMenuWithPosition menu = new PopupMenuWithPosition();
				menu.add("item");
				menu.setUI(new ShadowPopupMenuUI());
				final PopupMenuShower shower = new PopupMenuShower(menu);
				// a press that is no popup trigger does nothing
				shower.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 40, 1, false));
				assertFalse(menu.isVisible());
				// The final argument true marks this release as the popup trigger.
				shower.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 40, 1, true));
				assertTrue(menu.isVisible());
				assertEquals(new java.awt.Point(30, 40), menu.getLastMousePosition());
				// With the shadow UI the menu sits in a panel whose border is a ShadowBorder.
				assertTrue(((JPanel) menu.getParent()).getBorder() instanceof ShadowBorder);
				menu.setVisible(false);
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	public void textFilterRejectsTooLongTextAndDisallowedCharacters() throws Exception {
		// Allows only digits, with at most three characters in the whole document.
		final TextFilterUtility digits = new TextFilterUtility("0123456789", 3);
		// An insert that would exceed three characters is rejected as a whole, not cut down to
		// fit.
		digits.insertString(0, "123456", null);
		assertEquals("", digits.getText(0, digits.getLength()));
		// A single disallowed letter rejects the whole insert.
		digits.insertString(0, "12a", null);
		assertEquals("", digits.getText(0, digits.getLength()));
		digits.insertString(0, "12", null);
		digits.insertString(2, "3", null);
		// '4' would make four characters, so it is dropped. The null string after it is ignored.
		digits.insertString(3, "4", null);
		digits.insertString(0, null, null);
		assertEquals("123", digits.getText(0, digits.getLength()));

		// With null allowed characters any character passes, and only the length limit applies.
		final TextFilterUtility any = new TextFilterUtility(null, 3);
		any.insertString(0, "abcdef", null);
		assertEquals(0, any.getLength());
		// The field starts with 'a!c', exactly three characters, which fits the limit.
		final JTextField field = new JTextField(any, "a!c", 3);
		assertEquals("a!c", field.getText());
		// setText replaces the content, so 'xyz' fits even though the document was full.
		field.setText("xyz");
		assertEquals("xyz", field.getText());
	}

	@Test
	public void spinnerRangesStepAcrossGapsAndStopAtTheEnds() {
		// Two ranges, 0 to 10 and 20 to 30, with step 1 and start value 9.
		final SpinnerNumberRangeModel model = new SpinnerNumberRangeModel(Integer.valueOf(9),
				Arrays.asList(new SpinnerNumberRangeModel.Range(0, 10), new SpinnerNumberRangeModel.Range(20, 30)), Integer.valueOf(1));
		assertEquals(10, model.getNextValue());
		model.setValue(10);
		// Stepping past 10 jumps over the gap to 20, the start of the next range. Stepping back
		// from 20 lands on 10.
		assertEquals(20, model.getNextValue());
		model.setValue(20);
		assertEquals(10, model.getPreviousValue());
		model.setValue(30);
		// At the outer ends there is no next or previous value, so the model returns null.
		assertNull(model.getNextValue());
		model.setValue(0);
		assertNull(model.getPreviousValue());
		// The minimum and maximum span all ranges, from 0 to 30.
		assertEquals(0, model.getMinimum());
		assertEquals(30, model.getMaximum());

		// With null ranges the values are unbounded. Plain double addition of 0.2 and 0.1 gives
		// 0.30000000000000004, so expecting exactly 0.3 means the model does not simply add.
		final SpinnerNumberRangeModel doubles = new SpinnerNumberRangeModel(Double.valueOf(0.2), null, Double.valueOf(0.1));
		assertEquals(Double.valueOf(0.3), doubles.getNextValue());
		// A small step of 0.0001 from 0 also comes out exact.
		assertEquals(Double.valueOf(0.0001), new SpinnerNumberRangeModel(Double.valueOf(0), null, Double.valueOf(0.0001)).getNextValue());
		try {
			// 15 lies in the gap between the ranges. setValue throws and keeps the value 0 set
			// before.
			model.setValue(15);
			fail("a value in the gap between the ranges");
		} catch (IllegalArgumentException expected) {
			assertEquals(0, model.getValue());
		}

		// The constructor must reject each row. The rows are a start value outside every range,
		// overlapping ranges, an open lower bound on a later range, and an open upper bound on an
		// earlier range.
		final Object[][] invalid = {
				{ 50, Arrays.asList(new SpinnerNumberRangeModel.Range(0, 10)) },
				{ 5, Arrays.asList(new SpinnerNumberRangeModel.Range(0, 10), new SpinnerNumberRangeModel.Range(5, 30)) },
				{ 5, Arrays.asList(new SpinnerNumberRangeModel.Range(0, 10), new SpinnerNumberRangeModel.Range(null, 30)) },
				{ 5, Arrays.asList(new SpinnerNumberRangeModel.Range(0, null), new SpinnerNumberRangeModel.Range(20, 30)) } };
		for (final Object[] args : invalid) {
			try {
				new SpinnerNumberRangeModel((Number) args[0], (java.util.Collection) args[1], 1);
				fail("accepted " + args[1]);
			} catch (IllegalArgumentException expected) {
				// expected
			}
		}
		try {
			// Setting a plain minimum is rejected on a model built from ranges.
			model.setMinimum(1);
			fail();
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}

	/**
	 * Fills the whole w by h area with opaque red, giving a pixel color that is easy to recognise.
	 */
	private static BufferedImage redImage(final int w, final int h) {
		final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		final Graphics g = image.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, w, h);
		return image;
	}

	/**
	 * Paints the icon at 0,0 into a transparent ARGB image of the icon's size, so unpainted pixels
	 * read as 0. null is passed as the component.
	 */
	private static BufferedImage toImage(final Icon icon) {
		final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(null, image.getGraphics(), 0, 0);
		return image;
	}
}

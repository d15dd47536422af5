/*
 * Builds a two-page wizard from Page controllers that log their callbacks into the shared events
 * list. It walks the singleton WizardController's modal dialog through Next, Back, then Next and
 * Finish, then reopens it and cancels. Each show goes through a later event, and the test then
 * polls until the page is on screen. After dispose the pages' panels are cleared, and a second
 * init on a visible frame checks where a sized wizard is placed.
 */
package de.zalbenex.common.swing.base.wizard;

import static de.zalbenex.common.swing.base.SwingTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A wizard of page controllers in a modal dialog, with Back/Next/Finish/Cancel.
 */
public class WizardTest {

	/**
	 * Page callbacks append here on the event thread, and the list is read there too.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * An inner class, so every page can append to the test's events list.
	 */
	private final class Page extends AbstractWizardPageController {
		private final String name;
		private final boolean last;

		Page(final String name, final boolean last) {
			this.name = name;
			this.last = last;
		}

		protected AbstractWizardPagePanel createWizardPagePanel() {
			// The last flag gives the Next button the text "Finish"; on other pages the text is
			// empty and only the tooltip is set.
			return new AbstractWizardPagePanel(null, last) {
				public JPanel createMainPanel() {
					final JPanel main = new JPanel();
					main.add(new JLabel(name));
					return main;
				}
			};
		}

		public String getPageName() {
			return name;
		}

		public void wasSetVisible() {
			events.add("visible " + name);
		}

		public void pressedBackButton() {
			WizardController.getInstance().displayPreviousPage();
		}

		/**
		 * On the last page Next hides the wizard, which ends the modal setVisible started by show.
		 */
		public void pressedNextButton() {
			if (last) {
				events.add("finish");
				WizardController.getInstance().setVisible(false);
			} else {
				WizardController.getInstance().displayNextPage();
			}
		}

		public void pressedCancelButton() {
			events.add("cancel");
			WizardController.getInstance().setVisible(false);
		}
	}

	@Test
	public void pagesAreWalkedWithBackNextFinishAndCancel() throws Exception {
		final Page first = new Page("first", false);
		final Page second = new Page("second", true);
		final WizardController wizard = WizardController.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			AbstractWizardPagePanel.setGUILocale(Locale.ENGLISH);
			// The pages are initialised before the wizard is, and their panels are read right
			// after.
			first.init();
			second.init();
			wizard.init(null, "Wizard", Arrays.asList(first, second), false, null);
		});
		try {
			assertEquals("Finish", second.getPanel().getNextButton().getText());
			assertEquals("", first.getPanel().getNextButton().getText());
			assertEquals("On to the next page", first.getPanel().getNextButton().getToolTipText());
			assertNotNull(first.getPanel().getBackButton().getIcon());
			assertEquals("Cancel", first.getPanel().getCancelButton().getText());

			show(wizard, first);
			SwingUtilities.invokeAndWait(() -> first.getPanel().getNextButton().doClick());
			assertTrue(second.getPanel().isVisible());
			SwingUtilities.invokeAndWait(() -> second.getPanel().getBackButton().doClick());
			assertTrue(first.getPanel().isVisible());
			// Next and then Finish run within one event, so the second page's Finish hides the
			// dialog.
			SwingUtilities.invokeAndWait(() -> {
				first.getPanel().getNextButton().doClick();
				second.getPanel().getNextButton().doClick();
			});
			// The first modal loop must end before show opens the wizard again.
			waitFor(() -> !wizard.getComponent().isShowing());

			show(wizard, second);
			SwingUtilities.invokeAndWait(() -> second.getPanel().getCancelButton().doClick());
			waitFor(() -> !wizard.getComponent().isShowing());
			SwingUtilities.invokeAndWait(() -> {
				// each page hears when it is shown; the card switches add more of these
				assertEquals("visible first", events.get(0));
				// The number of "visible" entries depends on the card switches, so they are
				// removed, and the order finish then cancel is checked.
				events.removeIf(e -> e.startsWith("visible"));
				assertEquals(Arrays.asList("finish", "cancel"), events);
			});
		} finally {
			// Dispose runs even after a failed check, so the singleton wizard is released.
			SwingUtilities.invokeAndWait(wizard::dispose);
		}
		assertNull(first.getPanel());

		SwingUtilities.invokeAndWait(() -> {
			// a sized wizard is centred on its frame, away from the screen origin too
			final JFrame frame = new JFrame("frame");
			frame.setBounds(100, 50, 1000, 700);
			frame.setVisible(true);
			// Frame at x 100, y 50, size 1000 × 700: x = 100 + (1000 − 600) / 2 = 300 and y = 50 +
			// (700 − 400) / 2 = 200.
			wizard.init(frame, "Wizard", new ArrayList<Object>(), new Dimension(600, 400));
			assertEquals(new Rectangle(300, 200, 600, 400), wizard.getComponent().getBounds());
			wizard.dispose();
			frame.setVisible(false);
		});
	}

	private static void show(final WizardController wizard, final Page page) throws Exception {
		// the dialog is modal: show it from a later event so this thread can go on driving it
		SwingUtilities.invokeLater(() -> wizard.setVisible(true));
		// The test waits for the page's own panel, not just the dialog, so its buttons are on
		// screen before they are clicked.
		waitFor(() -> page.getPanel().isShowing());
	}
}

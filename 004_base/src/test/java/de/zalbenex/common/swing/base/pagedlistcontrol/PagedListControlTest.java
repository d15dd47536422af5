/*
 * Drives a PagedListControl on the event thread through paging by its buttons, its page combo and
 * showItem, then through shrinking and emptying its item list. The checks read the page count
 * label, the rows of the current page, button states and currentPage, which counts pages from 0.
 * lastButton acts as a step back here: it is disabled on page 0, and from page 2 it brings up the
 * page starting at item20.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The paged list control, one page of a long list at a time.
 */
public class PagedListControlTest {

	@Test
	public void pagesAreNavigatedByButtonsComboAndItem() throws Exception {
		// invokeAndWait runs the whole scenario on the event dispatch thread and rethrows an
		// assertion failure wrapped in an InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			// The static locale is set before init, and the "Next" check below depends on the
			// English texts.
			PagedListControl.setGUILocale(Locale.ENGLISH);
			final PagedListControl control = new PagedListControl();
			control.init();
			assertEquals("Next", control.nextButton.getText());

			final List<String> items = new ArrayList<String>();
			for (int i = 0; i < 45; i++) {
				items.add("item" + i);
			}
			// not laid out yet, so a page holds the default 20 rows: 45 items give 3 pages
			control.setItems(items, false);
			assertEquals("3", control.maxPagesLabel.getText());
			assertEquals(3, control.pageCombo.getItemCount());
			assertEquals(20, control.getList().getModel().getSize());
			assertFalse(control.lastButton.isEnabled());

			// With 20 rows per page, 45 items split into pages 0, 1 and 2 of 20, 20 and 5 rows, so
			// two clicks reach item40 with 5 rows.
			control.nextButton.doClick();
			control.nextButton.doClick();
			assertEquals("item40", control.getList().getModel().getElementAt(0));
			assertEquals(5, control.getList().getModel().getSize());
			assertFalse(control.nextButton.isEnabled());
			// A doClick on the disabled button fires no action, so the control stays on page 2.
			control.nextButton.doClick();
			assertEquals(2, control.currentPage);

			control.lastButton.doClick();
			assertEquals("item20", control.getList().getModel().getElementAt(0));
			control.pageCombo.setSelectedIndex(0);
			assertEquals("item0", control.getList().getModel().getElementAt(0));

			// Item 44 lies on page 44 / 20 = 2, and it becomes the only selected item.
			control.showItem(44);
			assertEquals(2, control.currentPage);
			assertEquals(Collections.singletonList("item44"), control.getSelectedItems());

			// fewer items keep the position where they can, else go to the last page
			control.setItems(items.subList(0, 30), true);
			// 30 items make only pages 0 and 1, so page 2 is gone and the last remaining page is
			// shown.
			assertEquals(1, control.currentPage);
			assertEquals(2, control.pageCombo.getItemCount());

			// With no items there are no rows, and both the combo and Next are disabled.
			control.setItems(new ArrayList(), true);
			assertEquals(0, control.getList().getModel().getSize());
			assertFalse(control.pageCombo.isEnabled());
			assertFalse(control.nextButton.isEnabled());

			control.showNavigationButtonTexts(false);
			assertEquals(null, control.nextButton.getText());
			assertTrue(control.nextButton.isFixedMode());
		});
	}
}

/*
 * Exercises SortableTableModel with and without a view. The first test sets SortButtonRenderer on
 * every header column, adds a SortableTableHeaderListener to the header and dispatches mouse
 * events at the middle of a header cell. It then checks the sort order, the pressed border, the
 * header icons and the cell tooltips of JTableWithTooltips. The second test calls the model
 * directly and covers where null sorts, rows of different lengths, cell edits that wait for
 * refreshSorting, and row removal. The column helpers read a column in model order.
 */
package de.zalbenex.common.swing.base.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The table sorted by header clicks, with cell tooltips.
 */
public class SortableTableTest {

	@Test
	public void headerClicksSortAndCellsShowTooltips() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			final SortableTableModel model = new SortableTableModel();
			model.addRow(new Object[] { "b", 2 });
			model.addRow(new Object[] { "a", 10 });
			model.addRow(new Object[] { "c", 1 });
			model.addRow(new Object[] { null, 5 });
			final JTableWithTooltips table = new JTableWithTooltips(model);
			final SortButtonRenderer renderer = new SortButtonRenderer();
			for (int i = 0; i < table.getColumnCount(); i++) {
				table.getColumnModel().getColumn(i).setHeaderRenderer(renderer);
			}
			final JTableHeader header = table.getTableHeader();
			header.addMouseListener(new SortableTableHeaderListener(header, renderer));
			// Neither component is in a window, so both are sized by hand before events are
			// dispatched at computed points.
			table.setSize(table.getPreferredSize());
			header.setSize(header.getPreferredSize());

			// first click sorts ascending, the column is drawn pressed until the release
			press(header, 1, MouseEvent.MOUSE_PRESSED);
			assertEquals(1, model.getSortColumn());
			assertTrue(((JLabel) renderer.getTableCellRendererComponent(table, "B", false, false, -1, 1)).getBorder() instanceof BevelBorder);
			press(header, 1, MouseEvent.MOUSE_RELEASED);
			// The integers sort by value, so 10 comes last, and not before 2 as it would in a text
			// order.
			assertArrayEquals(new Object[] { 1, 2, 5, 10 }, column(table, 1));
			assertSame(UIManager.getIcon("Table.ascendingSortIcon"),
					((JLabel) renderer.getTableCellRendererComponent(table, "B", false, false, -1, 1)).getIcon());
			// Only the sorted column gets a sort icon.
			assertNull(((JLabel) renderer.getTableCellRendererComponent(table, "A", false, false, -1, 0)).getIcon());

			// the next click on it turns the order round
			press(header, 1, MouseEvent.MOUSE_PRESSED);
			// A second press on the same column reverses the order.
			assertArrayEquals(new Object[] { 10, 5, 2, 1 }, column(table, 1));
			assertSame(UIManager.getIcon("Table.descendingSortIcon"),
					((JLabel) renderer.getTableCellRendererComponent(table, "B", false, false, -1, 1)).getIcon());

			// Sorted descending by column 1, the rows are a/10, null/5, b/2, c/1, so row 0 shows
			// "a" and row 1 has no tooltip.
			final Rectangle cell = table.getCellRect(0, 0, false);
			assertEquals("a", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)));
			final Rectangle empty = table.getCellRect(1, 0, false);
			assertNull(table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, empty.x + 2, empty.y + 2, 0, false)));
			// The point y = 4 × row height + 2 lies below the four rows, so there is no cell and
			// no tooltip.
			assertNull(table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, table.getRowHeight() * 4 + 2, 0, false)));
		});
	}

	@Test
	public void sortingKeepsTheRowsTogetherWhenCellsChangeAndRowsGo() {
		final SortableTableModel model = new SortableTableModel();
		model.addRow(new Object[] { "b", 2 });
		model.addRow(new Object[] { "a", 10 });
		// A row with three values widens the model to three columns, and shorter rows read null in
		// the third column.
		model.addRow(new Object[] { "c", 1, "long" });
		model.addRow(new Object[] { null, 5 });
		assertEquals(3, model.getColumnCount());
		assertEquals(-1, model.getSortColumn());

		// null first, then the values by their order; rows without the column are null there
		model.sortByColumn(0, true);
		assertArrayEquals(new Object[] { null, "a", "b", "c" }, column(model, 0));
		model.sortByColumn(2, false);
		assertEquals("long", model.getValueAt(0, 2));
		assertNull(model.getValueAt(1, 2));

		model.sortByColumn(1, true);
		// After the ascending sort the rows are c/1, b/2, null/5, a/10. Setting row 3 to 0 leaves
		// it in place, giving 1, 2, 5, 0, until refreshSorting moves it first with its "a".
		model.setValueAt(0, 3, 1);
		assertArrayEquals(new Object[] { 1, 2, 5, 0 }, column(model, 1));
		model.refreshSorting();
		assertArrayEquals(new Object[] { 0, 1, 2, 5 }, column(model, 1));
		assertEquals("a", model.getValueAt(0, 0));

		// From c/1, b/2, null/5, a/0 in view order, indices 0 and 2 remove c and null, yet the
		// check expects c/1 and null/5 to remain.
		model.removeRows(new int[] { 0, 2 });
		assertEquals(2, model.getRowCount());
		assertArrayEquals(new Object[] { "c", null }, column(model, 0));
		assertArrayEquals(new Object[] { 1, 5 }, column(model, 1));
		// addRow appends without sorting, and only refreshSorting moves -1 and its "d" to the top.
		model.addRow(new Object[] { "d", -1 });
		assertEquals("d", model.getValueAt(2, 0));
		model.refreshSorting();
		assertEquals("d", model.getValueAt(0, 0));
	}

	private static void press(final JTableHeader header, final int column, final int id) {
		final Rectangle r = header.getHeaderRect(column);
		// The press carries the button-1 mask, and the release carries none.
		header.dispatchEvent(new MouseEvent(header, id, 0, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
				r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	private static Object[] column(final javax.swing.JTable table, final int column) {
		return column(table.getModel(), column);
	}

	private static Object[] column(final javax.swing.table.TableModel model, final int column) {
		final Object[] values = new Object[model.getRowCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = model.getValueAt(i, column);
		}
		return values;
	}
}

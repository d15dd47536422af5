package de.zalbenex.common.swing.base.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the SortableTableModel of the header's table by the column clicked on: ascending on the
 * first click, then toggling the direction on each further click on the same column.
 */
public class SortableTableHeaderListener extends MouseAdapter {

	private final JTableHeader header;

	private final SortButtonRenderer renderer;

	public SortableTableHeaderListener(final JTableHeader header,
			final SortButtonRenderer renderer) {
		this.header = header;
		this.renderer = renderer;
	}

	public void mousePressed(final MouseEvent e) {
		// a press on a column border starts resizing, not sorting
		if (header.getResizingColumn() != null) {
			return;
		}
		final int column = header.columnAtPoint(e.getPoint());
		// A press to the right of the last column hits no column.
		if (column < 0) {
			return;
		}
		// The column is drawn lowered until the mouse is released.
		renderer.setPressedColumn(column);
		header.repaint();

		if (header.getTable().getModel() instanceof SortableTableModel) {
			final SortableTableModel model = (SortableTableModel) header.getTable().getModel();
			// The model sorts by model column. The header reports view columns, which differ after
			// the user drags columns around.
			final int modelColumn = header.getTable().convertColumnIndexToModel(column);
			boolean ascending = true;
			// Pressing the sorted column again flips the direction, for example ascending to
			// descending. Any other column starts ascending.
			if (model.getSortColumn() == modelColumn) {
				ascending = !model.isAscending();
			}
			model.sortByColumn(modelColumn, ascending);
		}
	}

	public void mouseReleased(final MouseEvent e) {
		// This runs wherever the mouse is released and clears the lowered column.
		renderer.setPressedColumn(-1);
		header.repaint();
	}
}

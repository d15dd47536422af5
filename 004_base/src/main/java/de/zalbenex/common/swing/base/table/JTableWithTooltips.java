package de.zalbenex.common.swing.base.table;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A JTable that shows the text of the cell under the mouse as its tooltip, so cut-off text can
 * still be read.
 */
public class JTableWithTooltips extends JTable {

	public JTableWithTooltips(final TableModel model) {
		super(model);
	}

	public String getToolTipText(final MouseEvent event) {
		final Point p = event.getPoint();
		final int row = rowAtPoint(p);
		final int column = columnAtPoint(p);

		// rowAtPoint and columnAtPoint return -1 outside any cell, for example below the last row.
		if (row < 0 || column < 0) {
			return null;
		}

		final Object value = getValueAt(row, column);
		// Returning null shows no tooltip, rather than an empty one, for empty cells.
		if (value == null || value.toString().length() == 0) {
			return null;
		}
		return value.toString();
	}
}

package de.zalbenex.common.swing.base.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer that shows, beside the column name, an arrow for the direction the
 * SortableTableModel is sorted by that column. The column the mouse is pressed on is drawn
 * lowered, like a pressed button.
 */
public class SortButtonRenderer extends DefaultTableCellRenderer {

	/**
	 * View column the mouse is pressed on, -1 for none.
	 */
	private int pressedColumn = -1;

	public SortButtonRenderer() {
		super();
		// The text sits left of the sort arrow icon, and both are centred.
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public void setPressedColumn(final int column) {
		this.pressedColumn = column;
	}

	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column) {
		Icon icon = null;

		// The table can be null. The label then uses its own colours and font and shows no arrow.
		if (table != null) {
			final JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
			if (table.getModel() instanceof SortableTableModel) {
				final SortableTableModel model = (SortableTableModel) table.getModel();
				// sortColumn is a model column, while column is a view column. Without the
				// conversion the arrow would appear on the wrong header once columns are moved.
				if (model.getSortColumn() == table.convertColumnIndexToModel(column)) {
					if (model.isAscending()) {
						icon = UIManager.getIcon("Table.ascendingSortIcon");
					} else {
						icon = UIManager.getIcon("Table.descendingSortIcon");
					}
				}
			}
		}

		setText(value == null ? "" : value.toString());
		setIcon(icon);

		// pressedColumn and column are both view columns, set by SortableTableHeaderListener.
		if (column == pressedColumn) {
			setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		} else {
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
		return this;
	}
}

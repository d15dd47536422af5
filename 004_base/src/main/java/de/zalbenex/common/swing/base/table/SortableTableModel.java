package de.zalbenex.common.swing.base.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import de.zalbenex.common.java5.utils.DefaultComparator;

/**
 * Table model whose rows can be sorted by one column. The rows stay in the order they were added
 * (model rows); indexMap maps each view row, as the table shows it, to its model row.
 */
public class SortableTableModel extends AbstractTableModel {

	/**
	 * A model row; its place in indexMap is the view row.
	 */
	public static final class Row {

		private final int index;

		Row(final int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Maps view rows to model rows.
	 */
	protected Row[] indexMap = new Row[0];

	private final List rows = new ArrayList();

	/**
	 * Model column sorted by, -1 while unsorted.
	 */
	private int sortColumn = -1;

	private boolean ascending = true;

	public SortableTableModel() {
		super();
	}

	/**
	 * Appends a row. It is shown last until the sorting is refreshed.
	 */
	public void addRow(final Object[] rowData) {
		// The array is copied so later changes to the caller's array do not alter the row. The
		// cells themselves are not copied.
		rows.add(rowData.clone());
		final Row[] newMap = new Row[indexMap.length + 1];
		System.arraycopy(indexMap, 0, newMap, 0, indexMap.length);
		// The new model row is appended as the last view row, whatever the current sort.
		newMap[indexMap.length] = new Row(rows.size() - 1);
		indexMap = newMap;
		fireTableRowsInserted(indexMap.length - 1, indexMap.length - 1);
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * The length of the longest row.
	 */
	public int getColumnCount() {
		// Rows may differ in length; missing cells read as null. An empty model has 0 columns.
		int count = 0;
		for (int i = 0; i < rows.size(); i++) {
			count = Math.max(count, ((Object[]) rows.get(i)).length);
		}
		return count;
	}

	/**
	 * Removes the rows at the given view rows; the others keep their sort order.
	 */
	public void removeRows(final int[] viewRows) {
		final int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			modelRows[i] = indexMap[viewRows[i]].getIndex();
		}
		// Sorting is needed for the backwards removal below and for the binarySearch.
		Arrays.sort(modelRows);

		// from the last to the first, so the lower model rows do not move
		for (int i = modelRows.length - 1; i >= 0; i--) {
			// An int argument selects List.remove(int index), not remove(Object).
			rows.remove(modelRows[i]);
		}

		final List remaining = new ArrayList();
		for (int i = 0; i < indexMap.length; i++) {
			final int modelRow = indexMap[i].getIndex();
			if (Arrays.binarySearch(modelRows, modelRow) < 0) {
				// model rows behind removed ones move up
				int shift = 0;
				// Counts the removed model rows below modelRow. For example, with model rows {1,
				// 3} removed, row 4 becomes 2 and row 2 becomes 1.
				while (shift < modelRows.length && modelRows[shift] < modelRow) {
					shift++;
				}
				remaining.add(new Row(modelRow - shift));
			}
		}
		indexMap = (Row[]) remaining.toArray(new Row[remaining.size()]);
		fireTableDataChanged();
	}

	public Object getValueAt(final int row, final int column) {
		final Object[] rowData = (Object[]) rows.get(toModelRow(row));
		if (column < rowData.length) {
			return rowData[column];
		}
		return null;
	}

	public void setValueAt(final Object value, final int row, final int column) {
		final Object[] rowData = (Object[]) rows.get(toModelRow(row));
		if (column < rowData.length) {
			rowData[column] = value;
			// The event carries the view row, which is what the table listens for.
			fireTableCellUpdated(row, column);
		}
	}

	/**
	 * Sorts again by the current sort column, e.g. after rows were added or changed.
	 */
	public void refreshSorting() {
		if (sortColumn >= 0) {
			sortByColumn(sortColumn, ascending);
		}
	}

	public void sortByColumn(final int column, final boolean isAscending) {
		// Stored before sorting, so refreshSorting and the header arrow use the new state.
		this.sortColumn = column;
		this.ascending = isAscending;

		final DefaultComparator values = new DefaultComparator();
		// stable sort: equal values keep their order
		Arrays.sort(indexMap, new Comparator() {
			public int compare(final Object o1, final Object o2) {
				final Object v1 = valueOf(((Row) o1).getIndex(), column);
				final Object v2 = valueOf(((Row) o2).getIndex(), column);
				final int result = values.compare(v1, v2);
				// Descending order negates the comparison. Equal values still compare 0 and keep
				// their order.
				return ascending ? result : -result;
			}
		});
		// The whole map is reordered, so every row is reported changed.
		fireTableDataChanged();
	}

	/**
	 * The model column sorted by, -1 if unsorted.
	 */
	public int getSortColumn() {
		return sortColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	private int toModelRow(final int row) {
		if (row < indexMap.length) {
			return indexMap[row].getIndex();
		}
		return row;
	}

	private Object valueOf(final int modelRow, final int column) {
		final Object[] rowData = (Object[]) rows.get(modelRow);
		if (column < rowData.length) {
			return rowData[column];
		}
		return null;
	}
}

package de.zalbenex.common.swing.base;

/**
 * Used by the filterable model to decide which history entries appear; a null filter shows them
 * all.
 */
public interface HistoryComboBox$Filter {
	/**
	 * Called to check if item should be shown in drop down.
	 * @see HistoryComboBox$FilterableComboBoxModel#updateFilteredItems()
	 */
	boolean accept(Object item);
}

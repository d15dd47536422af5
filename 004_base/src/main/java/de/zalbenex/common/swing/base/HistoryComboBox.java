package de.zalbenex.common.swing.base;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * This is a history combobox which on the one side stores the history of inserted values
 * on the other side simplifies the usage of the drop down behaviour.<br>
 * <br>
 * <ul>
 * <li>This combobox holds a history of values which can be inserted in the list by
 *    calling the method<br>
 *    <code>addHistoryEntry(<i>Object entry</i>)</code></li>
 * <li>This history can be cleared by calling the method<br>
 *    <code>clearHistory()</code></li>
 * </ul>
 *
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class HistoryComboBox extends JComboBox {
	/**
	 * Constructor for new dropdown history combo box.
	 * @param editable if true, a combo box editor will be added to the combo box
	 */
	public HistoryComboBox(boolean editable) {
		// Starts from an empty, mutable history so later inserts need no special case for a
		// missing list.
		this(new ArrayList(), editable);
	}

	/**
	 * Constructor for new dropdown history combo box with given values in the history (i.e.
	 * which are visible in the drop down).
	 * @param history the initial shown history values
	 * @param editable if true, a combo box editor will be added to the combo box
	 */
	public HistoryComboBox(List history, boolean editable) {
		super();
		// The model copies the given list, so later changes to the caller's list do not reach the
		// drop down.
		setModel(new HistoryComboBox$FilterableComboBoxModel(this, history));
		// The box is always editable; the flag only chooses whether the typing-driven filter
		// editor replaces the default one.
		setEditable(true);
		if (editable)
			setEditor(new HistoryComboBox$HistoryComboBoxEditor(this));
	}

	/**
	 * This adds one entry to the history which will be shown in the dropdown.
	 * @param entry an object to put in the drop down list
	 */
	public void addHistoryEntry(Object entry) {
		HistoryComboBox$FilterableComboBoxModel model = (HistoryComboBox$FilterableComboBoxModel)getModel();
		// Removing first keeps each entry at most once, so re-adding an existing value moves it to
		// the top instead of duplicating it.
		model.removeElement(entry);
		// Newest entries go to index 0, so the drop down lists the most recent first.
		model.insertElementAt(entry, 0);
	}

	/**
	 * Clear the history of values of this combobox. After calling this all values
	 * stored before are lost!
	 * <br><br>
	 * <code><b>DO NOT CALL THIS METHOD WITHOUT KNOWING WHAT YOU'RE DOING!</b></code>
	 */
	public void clearHistory() {
		HistoryComboBox$FilterableComboBoxModel model = (HistoryComboBox$FilterableComboBoxModel)getModel();
		model.removeAll();
	}
	
	/**
	 * Call this when you don't need this component
	 */
	public void dispose() {
		// The casts here assume the model and editor installed by the constructor; after a
		// non-editable construction the editor cast fails.
		HistoryComboBox$FilterableComboBoxModel model = (HistoryComboBox$FilterableComboBoxModel)getModel();
		model.dispose();

		// A plain model replaces the cleared one so the box still has a valid model after
		// disposal.
		setModel(new DefaultComboBoxModel());

		HistoryComboBox$HistoryComboBoxEditor editor = (HistoryComboBox$HistoryComboBoxEditor)getEditor();
		editor.dispose();

		setEditor(null);
	}
}

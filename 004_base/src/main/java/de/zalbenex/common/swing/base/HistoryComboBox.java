package de.zalbenex.common.swing.base;



import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Locale;
import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.util.Iterator;
import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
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
		setModel(new HistoryComboBox.FilterableComboBoxModel(this, history));
		// The box is always editable; the flag only chooses whether the typing-driven filter
		// editor replaces the default one.
		setEditable(true);
		if (editable)
			setEditor(new HistoryComboBox.HistoryComboBoxEditor(this));
	}

	/**
	 * This adds one entry to the history which will be shown in the dropdown.
	 * @param entry an object to put in the drop down list
	 */
	public void addHistoryEntry(Object entry) {
		HistoryComboBox.FilterableComboBoxModel model = (HistoryComboBox.FilterableComboBoxModel)getModel();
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
		HistoryComboBox.FilterableComboBoxModel model = (HistoryComboBox.FilterableComboBoxModel)getModel();
		model.removeAll();
	}
	
	/**
	 * Call this when you don't need this component
	 */
	public void dispose() {
		// The cast assumes the model installed by the constructor.
		HistoryComboBox.FilterableComboBoxModel model = (HistoryComboBox.FilterableComboBoxModel)getModel();
		model.dispose();

		// A plain model replaces the cleared one so the box still has a valid model after
		// disposal.
		setModel(new DefaultComboBoxModel());

		// Editing ends before the editor goes, and the editor goes before its text field is cleared.
		ComboBoxEditor editor = getEditor();
		setEditable(false);
		setEditor(null);
		if (editor instanceof HistoryComboBox.HistoryComboBoxEditor)
			((HistoryComboBox.HistoryComboBoxEditor)editor).dispose();
	}


    /**
     * Used by the filterable model to decide which history entries appear; a null filter shows them
     * all.
     */
    public static interface Filter {
    	/**
    	 * Called to check if item should be shown in drop down.
    	 * @see HistoryComboBox.FilterableComboBoxModel#updateFilteredItems()
    	 */
    	boolean accept(Object item);
    }


    /**
     * Keeps the full history in items and the visible subset in filteredItems; every change to items
     * or the filter rebuilds the subset.
     */
    public static final class FilterableComboBoxModel 
    extends AbstractListModel 
    implements MutableComboBoxModel {
    	private final List items;
    	private final List filteredItems;
    	private Object selectedItem;
    	private HistoryComboBox.Filter filter;

    	public FilterableComboBoxModel(HistoryComboBox comboBox, List items) {
    		super();
    		// Copies the list so the caller's list and this history do not share changes.
    		this.items = new ArrayList(items);
    		this.filteredItems = new ArrayList(items.size());
    		updateFilteredItems();
    	}

    	public final void addElement(Object object) {
    		items.add(object);
    		updateFilteredItems();
    	}

    	public final void removeElement(Object object) {
    		items.remove(object);
    		updateFilteredItems();
    	}

    	public final void removeElementAt(int index) {
    		items.remove(index);
    		updateFilteredItems();
    	}

    	public final void insertElementAt(Object object, int index) {
    		items.add(index, object);
    		updateFilteredItems();
    	}

    	public final void setFilter(HistoryComboBox.Filter filter) {
    		this.filter = filter;
    		updateFilteredItems();
    	}

    	protected final void updateFilteredItems() {
    		// Listeners are told all old rows vanished and then all new rows arrived, instead of
    		// getting finer-grained events; with 0 rows the interval is 0 to 0.
    		fireIntervalRemoved(this, 0, filteredItems.size());
    		filteredItems.clear();
    		if (filter == null)
    			filteredItems.addAll(items);
    		else {
    			Iterator i = items.iterator();
    			while (i.hasNext()) {
    				Object o = i.next();
    				if (filter.accept(o))
    					filteredItems.add(o);
    			}
    		}
    		fireIntervalAdded(this, 0, filteredItems.size());
    	}

    	public final int getSize() {
    		return filteredItems.size();
    	}

    	public final Object getElementAt(int index) {
    		return filteredItems.get(index);
    	}

    	public final Object getSelectedItem() {
    		return selectedItem;
    	}

    	/**
    	 * Selection is compared with equals in both directions and null-safely; only a real change
    	 * fires an event.
    	 */
    	public final void setSelectedItem(Object object) {
    		if ((selectedItem == null) && (object == null))
    			return;

    		if ((selectedItem != null) && selectedItem.equals(object))
    			return;

    		if ((object != null) && object.equals(selectedItem))
    			return;

    		selectedItem = object;
    		// Index -1 to -1 is the usual signal that only the selection changed, not the list rows.
    		fireContentsChanged(this, -1, -1);
    	}

    	public final void removeAll() {
    		items.clear();
    		updateFilteredItems();
    	}

    	/**
    	 * Clears without firing events, so it is meant only when the box is being torn down.
    	 */
    	public final void dispose() {
    		selectedItem = null;
    		filter = null;
    		filteredItems.clear();
    		items.clear();
    	}
    }


    /**
     * Text editor that filters the history by the typed prefix and completes the text with the first
     * match.
     */
    public static class HistoryComboBoxEditor implements ComboBoxEditor, DocumentListener {
    	/**
    	 * The two flags stop setItem and handleChange from re-entering each other when the completion
    	 * writes back into the text field.
    	 */
    	private volatile boolean handlingChange;
    	private volatile boolean settingItem;
    	/** Set while an insert is handled; only typing completes, so deleting the completed tail sticks. */
    	private volatile boolean inserting;
    	public JTextField text;
    	private HistoryComboBox comboBox;

    	public HistoryComboBoxEditor(HistoryComboBox comboBox) {
    		super();
    		this.comboBox = comboBox;
    		this.handlingChange = false;
    		this.settingItem = false;
    		this.text = new JTextField(15);
    		this.text.getDocument().addDocumentListener(this);
    	}

    	public Component getEditorComponent() {
    		return text;
    	}

    	public void setItem(Object o) {
    		if (handlingChange)
    			return;
    		settingItem = true;

    		String newText;
    		if (o == null) {
    			newText = "";
    		}
    		else newText = o.toString();
    		// Setting text fires document events; settingItem makes handleChange ignore them.
    		text.setText(newText);

    		settingItem = false;
    	}

    	public Object getItem() {
    		return text.getText();
    	}

    	public void selectAll() {
    		text.selectAll();
    	}

    	public void addActionListener(ActionListener listener) {
    		text.addActionListener(listener);
    	}

    	public void removeActionListener(ActionListener listener) {
    		text.removeActionListener(listener);
    	}

    	public void insertUpdate(DocumentEvent e) {
    		inserting = true;
    		handleChange();
    		inserting = false;
    	}

    	public void removeUpdate(DocumentEvent e) {
    		handleChange();
    	}

    	/**
    	 * Attribute changes do not alter the typed text, so they are not filtered on.
    	 */
    	public void changedUpdate(DocumentEvent e) {
    	}

    	protected void handleChange() {
    		if (settingItem)
    			return;

    		handlingChange = true;

    		HistoryComboBox.Filter filter = null;
    		String text = this.text.getText();
    		if (text.length() > 0) {
    			// An empty text means no filter, so the whole history is shown.
    			filter = new PrefixFilter(comboBox, text);
    		}
    		HistoryComboBox.FilterableComboBoxModel model = (HistoryComboBox.FilterableComboBoxModel)comboBox.getModel();
    		model.setFilter(filter);

    		// Have to make sure ComboBoxModel is not empty.
    		comboBox.setPopupVisible(false);
    		// The popup is hidden first and only reopened when something matches, so an empty list
    		// never shows as a popup.
    		if (comboBox.getModel().getSize() > 0) {
    			comboBox.setPopupVisible(true);

    			Object selectedItem = null;

    			final String textPrefix = text;

    			model = (HistoryComboBox.FilterableComboBoxModel)comboBox.getModel();

    			Object o = model.getSelectedItem();
    			// The current selection is kept if it still matches, so typing further does not jump
    			// to another entry.
    			if ((o != null) && startsWithIgnoreCase(o.toString(), textPrefix))
    				selectedItem = o;
    			else {
    				int size = model.getSize();

    				for (int i = 0; i < size; i++) {
    					o = model.getElementAt(i);
    					if (startsWithIgnoreCase(o.toString(), textPrefix)) {
    						selectedItem = o;
    						break;
    					}
    				}
    			}

    			if (selectedItem != null) {
    				comboBox.setSelectedItem(selectedItem);

    				// The document cannot be changed inside its own notification, so the completion is
    				// written afterwards, and only if the text is still the typed one.
    				final String completion = selectedItem.toString();
    				if (inserting) {
    					SwingUtilities.invokeLater(new Runnable() {
    						public void run() {
    							if (!HistoryComboBoxEditor.this.text.getText().equals(textPrefix))
    								return;
    							setItem(completion);

    							// Selecting from the end back to the typed length highlights the completed tail,
    							// e.g. typing "ab" with match "abcd" selects "cd" so further typing overwrites it.
    							int offset = textPrefix.length();
    							HistoryComboBoxEditor.this.text.setCaretPosition(HistoryComboBoxEditor.this.text.getText().length());
    							HistoryComboBoxEditor.this.text.moveCaretPosition(offset);
    						}
    					});
    				}
    			}
    		}

    		handlingChange = false;
    	}

    	private static boolean startsWithIgnoreCase(String text, String prefix) {
    		// Both sides are upper-cased with the default locale so the match ignores case as the
    		// user's locale defines it.
    		text = text.toUpperCase(Locale.getDefault());
    		prefix = prefix.toUpperCase(Locale.getDefault());

    		return (text.startsWith(prefix));
    	}

    	public void dispose() {
    		this.text = null;
    	}
    }
}

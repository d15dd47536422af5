package de.zalbenex.common.swing.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Keeps the full history in items and the visible subset in filteredItems; every change to items
 * or the filter rebuilds the subset.
 */
public final class HistoryComboBox$FilterableComboBoxModel 
extends AbstractListModel 
implements MutableComboBoxModel {
	private final List items;
	private final List filteredItems;
	private Object selectedItem;
	private HistoryComboBox$Filter filter;

	public HistoryComboBox$FilterableComboBoxModel(HistoryComboBox comboBox, List items) {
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

	public final void setFilter(HistoryComboBox$Filter filter) {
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
				Object o = (Object)i.next();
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

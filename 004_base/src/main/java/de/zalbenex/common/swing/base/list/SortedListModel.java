package de.zalbenex.common.swing.base.list;

import de.zalbenex.common.java5.utils.DefaultComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * List model that keeps its items ordered by a comparator; sorting goes through a TreeSet, so
 * items the comparator rates equal collapse to one.
 */
public class SortedListModel extends AbstractListModel {

	protected Comparator comparator;
	private final List items = new ArrayList();

	public SortedListModel() {
		this(new DefaultComparator());
	}
	
	public SortedListModel(Comparator comparator) {
		super();
		this.comparator = comparator;
	}
	
	/**
	 * Items passed to the constructors are not sorted until the next call that sorts.
	 */
	public SortedListModel(Collection parItems) {
		this();
		items.addAll(parItems);
	}
	
	/**
	 * Create a sorted list model with a new collection of items to display, using a given comparator.
	 * 
	 * @param parItems a collection of items to display in the model 
	 * @param parComparator a comparator to use for sorting the items
	 */
	public SortedListModel(Collection parItems, Comparator parComparator) {
		this(parComparator);
		items.addAll(parItems);
	}

	/**
	 * Sets a new collection of items to be displayed using the current comparator for sorting.
	 * Old items will be removed in order to replace them by the new ones.
	 * 
	 * @param parItems the new collection of items
	 */
	public void setElements(Collection parItems) {
		items.clear();
		items.addAll(parItems);
		sort();
		// Events cover the whole range from 0 to the size rather than the changed indices, since
		// sorting may move every item.
		fireContentsChanged(this, 0, getSize());
	}

	public void addElement(Object parItem) {
		addElements(Collections.singletonList(parItem));
	}

	/**
	 * Add a collection of items to the list model, using the current comparator for sort position calculation.
	 * 
	 * @param parItems the items to add.
	 */
	public void addElements(Collection parItems) {
		final List oldItems = new ArrayList(items);
		items.addAll(parItems);
		sort();
		// The old items keep their order, so each run of new rows is reported at its sorted
		// indices, in ascending order; an item dropped as equal to another is not reported.
		int oldIndex = 0;
		int first = -1;
		for (int i = 0; i <= items.size(); i++) {
			if ((i < items.size()) && ((oldIndex >= oldItems.size()) || (items.get(i) != oldItems.get(oldIndex)))) {
				if (first < 0) {
					first = i;
				}
			} else {
				if (first >= 0) {
					fireIntervalAdded(this, first, i - 1);
					first = -1;
				}
				oldIndex++;
			}
		}
	}

	public void removeElement(Object parItem) {
		int size = getSize();
		items.remove(parItem);
		// The size is taken before removal so the event spans every index that existed.
		fireIntervalRemoved(this, 0, size);
	}
	
	public void removeElements(Collection items) {
		int size = getSize();
		this.items.removeAll(items);
		fireIntervalRemoved(this, 0, size);
	}
	
	public void removeAllElements() {
		int size = getSize();
		items.clear();
		fireIntervalRemoved(this, 0, size);
	}
	
	public boolean replaceElement(Object parOldElement, Object parNewElement) {
		int index;
		if ((index = items.indexOf(parOldElement)) < 0) {
			return false;
		}
		items.set(index, parNewElement);
		sort();
		fireContentsChanged(this, 0, getSize());
		return true;
	}

	public boolean containsElement(final Object parElement) {
		return items.contains(parElement);
	}

	public void clear() {
		int size = getSize();
		items.clear();
		// The event names every index that existed before clearing.
		if (size > 0) {
			fireIntervalRemoved(this, 0, size - 1);
		}
	}
	
	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		// Out-of-range indices give null instead of an exception.
		if (index < 0 || index >= getSize()) {
			return null;
		} else {
		    return items.get(index);
		}
	}

	public void sort() {
		// Duplicates and comparator-equal items are dropped here, so getSize may shrink after any
		// sorting call.
		TreeSet sorted = new TreeSet(comparator);
		sorted.addAll(items);
		items.clear();
		items.addAll(sorted);
	}
	
	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
		sort();
		fireContentsChanged(this, 0, getSize());
	}

	public Object[] toArray() {
		return items.toArray();
	}
}

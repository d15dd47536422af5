package de.zalbenex.common.java5.javautil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of IBaseObjects that notifies its property change listeners about changed elements and about changes of its size.
 * 
 */
public abstract class AbstractBaseObjectListPropChange extends AbstractBaseObjectList implements IBaseObjectListPropChange {
	/**
	 * Fires a PropertyChangeEvent whenever an item in the list has changed.
	 * 
	 * @param index index of the changed item
	 * @param changeType one of -1 (removed element), 0 (set new element) or 1 (added element)
	 * @param oldValue the old value, may be null when element was added
	 * @param newValue the new value, may be null when element was removed
	 */
	protected void fireListElementChanged(final int index, final int changeType, final Object oldValue, final Object newValue) {
		// Index and change type are not included in the event; listeners only see old and new
		// values. The inherited filter suppresses events whose values are equal, including
		// equal-printing elements.
		firePropertyChange("listElement", oldValue, newValue);
	}

	/**
	 * Fires a PropertyChangeEvent if by one of the method calls the size was changed.
	 * 
	 * @param oldSize the size of the list before the event
	 */
	protected void fireListSizeChanged(final int oldSize) {
		final int newSize = size();
		// Operations that leave the size unchanged, such as set, produce no size event.
		if (oldSize != newSize) {
			firePropertyChange("listSize", Integer.valueOf(oldSize), Integer.valueOf(newSize));
		}
	}

	/**
	 * Returns whether this list may contain null elements.
	 * 
	 * @return false by default
	 */
	protected boolean mayContainNullValues() {
		// Subclasses return true to allow null elements past the assertions.
		return false;
	}

	/**
	 * Element event first, then the size event; oldSize is the new element's index when appending.
	 */
	@Override
	public boolean add(final IBaseObject element) {
		assert (mayContainNullValues() || element != null) : "null elements are not handled correctly";

		final int oldSize = size();
		final boolean result = super.add(element);
		assert result : "result should be true";
		// Checked against the size before the call: 3 elements before means 4 after.
		assert (oldSize - size() == -1) : "size should have grown by exactly 1";
		fireListElementChanged(oldSize, 1, null, element);
		fireListSizeChanged(oldSize);
		return result;
	}

	/**
	 * Fires the element event at the insertion index, then the size event.
	 */
	@Override
	public void add(final int index, final IBaseObject element) {
		assert (mayContainNullValues() || element != null) : "null elements are not handled correctly";

		final int oldSize = size();
		super.add(index, element);
		assert (oldSize - size() == -1) : "size should have grown by exactly 1";
		fireListElementChanged(index, 1, null, element);
		fireListSizeChanged(oldSize);
	}

	/**
	 * Calls contains(null) on the argument, so a null collection throws NullPointerException even
	 * when assertions are off.
	 */
	@Override
	public boolean addAll(final Collection collection) {
		assert (mayContainNullValues() || !collection.contains(null)) : "null elements are not handled correctly";

		final int oldSize = size();
		final boolean result = super.addAll(collection);
		assert ((oldSize - size()) == -collection.size()) : "size should have grown by the size of the provided collection";
		// One event per appended element, covering the indices from the old size to the new size
		// minus one; e.g. 2 elements plus 3 fire for indices 2, 3 and 4.
		for (int i = oldSize; i < size(); i++) {
			fireListElementChanged(i, 1, null, get(i));
		}
		fireListSizeChanged(oldSize);
		return result;
	}

	/**
	 * Events are fired for indices index through index + collection.size() - 1; e.g. inserting 2
	 * at index 1 fires for 1 and 2.
	 */
	@Override
	public boolean addAll(final int index, final Collection collection) {
		assert (mayContainNullValues() || !collection.contains(null)) : "null elements are not handled correctly";

		final int oldSize = size();
		final boolean result = super.addAll(index, collection);
		assert ((oldSize - size()) == -collection.size()) : "size should have grown by the size of the provided collection";
		for (int i = index; i < (index + collection.size()); i++) {
			fireListElementChanged(i, 1, null, get(i));
		}
		fireListSizeChanged(oldSize);
		return result;
	}

	/**
	 * Elements are snapshotted before clearing because removal events carry the old values.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void clear() {
		final List<IBaseObject> oldList = new ArrayList<IBaseObject>(this);
		super.clear();
		// Removal events run from the last index down to 0, so each index is valid in the list as
		// it stood before that removal.
		for (int i = oldList.size() - 1; i >= 0; i--) {
			fireListElementChanged(i, -1, oldList.get(i), null);
		}
		fireListSizeChanged(oldList.size());
	}

	/**
	 * The removed element is reported at its former index, followed by the size event.
	 */
	@Override
	public IBaseObject remove(final int index) {
		final int oldSize = size();
		final IBaseObject oldElement = super.remove(index);
		assert ((oldSize - size()) == 1) : "size should have been reduced by exactly 1";
		fireListElementChanged(index, -1, oldElement, null);
		fireListSizeChanged(oldSize);
		return oldElement;
	}

	/**
	 * Routes through the indexed remove so that events are fired; only the first element equal by
	 * equals is removed.
	 */
	@Override
	public boolean remove(final Object object) {
		final int index = indexOf(object);
		if (index >= 0) {
			remove(index);
			return true;
		}
		return false;
	}

	/**
	 * Always throws, so bulk removal cannot bypass listener notification.
	 */
	@Override
	public boolean removeAll(final Collection collection) {
		throw new RuntimeException("This method is not yet implemented with the correct notifications of the listeners.");
	}

	/**
	 * Always throws, so bulk removal cannot bypass listener notification.
	 */
	@Override
	public boolean retainAll(final Collection collection) {
		throw new RuntimeException("This method is not yet implemented with the correct notifications of the listeners.");
	}

	/**
	 * Only an element event is fired; the size does not change.
	 */
	@Override
	public IBaseObject set(final int index, final IBaseObject element) {
		assert (mayContainNullValues() || element != null) : "null elements are not handled correctly";

		final IBaseObject oldValue = super.set(index, element);
		fireListElementChanged(index, 0, oldValue, element);
		return oldValue;
	}

	/**
	 * Redirects the untyped overload so it fires events through the overriding typed add.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean add(final Object element) {
		return add((IBaseObject) element);
	}

	/**
	 * Redirects the untyped overload so it fires events through the overriding typed add.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void add(final int index, final Object element) {
		add(index, (IBaseObject) element);
	}

	/**
	 * Redirects the untyped overload so it fires events through the overriding typed set.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object set(final int index, final Object element) {
		return set(index, (IBaseObject) element);
	}
}

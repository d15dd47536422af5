package de.zalbenex.common.java5.javautil;

import de.zalbenex.common.java5.text.ZalbenexStringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This tool class provides implementations for all the interface methods of Collection and List.
 * 
 * <p>
 * NO PROPERTY CHANGES WILL BE REPORTED.
 * 
 * @see IZalbenexTransferObject
 */
public abstract class AbstractZalbenexTransferObjectList extends AbstractZalbenexTransferObject implements Serializable, Cloneable, Iterable, Collection,
		List {

	/**
	 * Backing list; exposed to callers only through copies and read-only views, though element
	 * references are shared.
	 */
	private List<IZalbenexTransferObject> items;

	/**
	 * Constructs the list with a capacity of 1.
	 */
	protected AbstractZalbenexTransferObjectList() {
		// Capacity 1 keeps single-element lists small; the list grows as needed.
		this.items = new ArrayList<IZalbenexTransferObject>(1);
	}

	/**
	 * Constructs an empty list with an initial capacity.
	 * 
	 * @param initialCapacity the initial capacity
	 * @see ArrayList#ArrayList
	 */
	protected AbstractZalbenexTransferObjectList(final int initialCapacity) {
		this.items = new ArrayList<IZalbenexTransferObject>(initialCapacity);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param other the other list to copy from
	 */
	protected AbstractZalbenexTransferObjectList(final AbstractZalbenexTransferObjectList other) {
		// A null source yields an empty list.
		if (other == null) {
			this.items = new ArrayList<IZalbenexTransferObject>(1);
		} else {
			// Copies the element references into a new list; the elements are shared with the
			// other list.
			this.items = new ArrayList<IZalbenexTransferObject>(other.items);
		}
	}

	/**
	 * Creates my own list out of the given Collection.
	 * 
	 * @param collection another collection to be contained in this list.
	 */
	@SuppressWarnings("unchecked")
	protected AbstractZalbenexTransferObjectList(final Collection collection) {
		// A null collection yields an empty list; elements are not type-checked.
		if (collection == null) {
			this.items = new ArrayList<IZalbenexTransferObject>(1);
		} else {
			// Elements are taken unchecked; nothing here verifies that they are
			// IZalbenexTransferObject instances.
			this.items = new ArrayList<IZalbenexTransferObject>(collection);
		}
	}

	/**
	 * Constructor to insert an object instance to the list
	 * 
	 * @param object to be added
	 */
	public AbstractZalbenexTransferObjectList(final IZalbenexTransferObject object) {
		// The backing list must exist before add; add is final here, so no subclass override can
		// run during construction.
		this();
		add(object);
	}

	/**
	 * Sorts an AbstractZalbenexTransferObjectList by a given sort scheme using Collections.sort.
	 * 
	 * @param comparator the comparator to sort by.
	 * @see java.util.Collections#sort(List,Comparator)
	 */
	@SuppressWarnings("unchecked")
	public final void sort(final Comparator comparator) {
		// Sorts in place; no events are fired, since this list reports no changes.
		Collections.sort(items, comparator);
	}

	/**
	 * @see java.util.List#indexOf(Object)
	 * @param object the object to get the index for
	 */
	public final int indexOf(final IZalbenexTransferObject object) {
		// Matching uses equals, so for transfer objects it compares toString text.
		return this.items.indexOf(object);
	}

	/**
	 * Removes the provided object if found in the items array.
	 * 
	 * @param object object to be removed.
	 * @return true if element was removed, else false.
	 * @throws UnsupportedOperationException SHOULD be thrown when this list is not modifiable
	 */
	@Override
	public final boolean remove(final Object object) {
		// Removes the first element that is equal by equals, i.e. the first with the same printed
		// text.
		return this.items.remove(object);
	}

	/**
	 * Removes all items contained in the given collection.
	 * 
	 * @param collection any type of collection.
	 * @return true if list was changed.
	 * @throws UnsupportedOperationException - when this operation is not supported for this collection
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final boolean removeAll(final Collection collection) {
		// Removes every element equal to one in the argument.
		return this.items.removeAll(collection);
	}

	/**
	 * Retain only the elements in this collection that are contained in the specified collection. In other words, removes from this collection all of its
	 * elements that are not contained in the specified collection.
	 * 
	 * @param collection containing elements to be retained in this collection
	 * @return true if this collection changed as a result of the call
	 * @throws UnsupportedOperationException - if the retainAll operation is not supported by this collection.
	 */
	@SuppressWarnings("unchecked")
	public final boolean retainAll(final Collection collection) {
		// Elements are kept or dropped by equals on the argument's contents.
		return this.items.retainAll(collection);
	}

	/**
	 * Returns an array containing all of the elements in the collection.
	 * 
	 * @return an array containing all of the elements in this collection.
	 * @throws OutOfMemoryError
	 */
	public final Object[] toArray() {
		// Returns a fresh array; changing it does not affect the list.
		return this.items.toArray();
	}

	/**
	 * Returns an array containing all of the elements in the collection whose runtime type is that of the specified array. If the collection fits in the
	 * specified array, it is returned therein. Otherwise, a new array is allocated with the runtime type of the specified array and the size of this
	 * collection.
	 * 
	 * @return an array containing all of the elements in this collection.
	 * @throws OutOfMemoryError
	 */
	public final Object[] toArray(final Object[] array) {
		// Follows ArrayList.toArray: the given array is reused when large enough.
		return this.items.toArray(array);
	}

	/**
	 * Appends all list elements to the given buffer.
	 * 
	 * @param cls the class that is to be handled (a class may only handle its own fields and must pass on all other classes)
	 * @param buffer the {@link StringBuffer} that is to be filled with this object's content.
	 */
	@Override
	protected void toStringContent(final Class cls, final StringBuffer buffer) {
		// The list's own level prints its items rather than reflecting on the items field; 20 is
		// passed on to the helper unchanged.
		if (cls == AbstractZalbenexTransferObjectList.class) {
			ZalbenexStringHelper.appendToString(buffer, this.items, 20);
		} else {
			// Other classes in the hierarchy are printed by the reflective field walk, so subclass
			// fields still appear.
			super.toStringContent(cls, buffer);
		}
	}

	/**
	 * Returns the number of elements in the collection.
	 * 
	 * @return number of elements in the collection.
	 */
	@Override
	public final int size() {
		// The count of backing-list entries, including any null entries.
		return this.items.size();
	}

	/**
	 * Returns true if the collection does not contain any elements.
	 * 
	 * @return true if the collection does not contain any elements.
	 */
	@Override
	public final boolean isEmpty() {
		// True only when the backing list has no entries at all.
		return this.items.isEmpty();
	}

	/**
	 * Adds the provided object Instance to the List.
	 * 
	 * @param entry to be added to the List.
	 * @return always true.
	 * @throws UnsupportedOperationException - if the add operation is not supported by this collection.
	 * @throws IllegalArgumentException - some aspect of this instance prevents it from being added to this collection.
	 */
	public final boolean add(final IZalbenexTransferObject entry) {
		// ArrayList always accepts the element, including null, so this returns true.
		return this.items.add(entry);
	}

	/**
	 * Adds all elements in the specified collection to this collection (optional operation). The behavior of this operation is undefined if the specified
	 * collection is modified while the operation is in progress. (This implies that the behavior of this call is undefined if the specified collection is
	 * this collection, and this collection is nonempty.)
	 * 
	 * @param collection collection containing elements to be added to this collection.
	 * @return true if this collection changed as a result of the call.
	 * @throws UnsupportedOperationException - if the addAll method is not supported by this collection.
	 * @throws ClassCastException - if the class of an element of the specified collection prevents it from being added to this collection.
	 * @throws IllegalArgumentException - some aspect of an element of the specified collection prevents it from being added to this collection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final boolean addAll(final Collection collection) {
		// A null argument throws NullPointerException from ArrayList.
		return this.items.addAll(collection);
	}

	/**
	 * Adds all elements in the specified list to this list (optional operation).
	 * 
	 * @param list list containing elements to be added to this list.
	 * @throws UnsupportedOperationException - if the addAll method is not supported by this list.
	 * @throws ClassCastException - if the class of an element of the specified collection prevents it from being added to this list.
	 * @throws IllegalArgumentException - some aspect of an element of the specified collection prevents it from being added to this list.
	 */
	public final void addAll(final AbstractZalbenexTransferObjectList list) {
		// Reads the other list's backing list directly; a null list throws NullPointerException.
		addAll(list.items);
	}

	/**
	 * Returns an iterator over the elements in this collection.
	 * 
	 * @return an iterator over the elements in this collection.
	 */
	public final Iterator iterator() {
		// Read-only iterator; changes must go through this class's methods.
		return (Collections.unmodifiableCollection(this.items)).iterator();
	}

	/**
	 * Returns the object located at listPosition in the List.
	 * 
	 * @param listPosition
	 * @return the object located at listPosition
	 * @throws IndexOutOfBoundsException - if index is out of range (index < 0 || index >= size()).
	 */
	public final IZalbenexTransferObject get(final int listPosition) {
		// The index must be in the range 0 to size()-1.
		return this.items.get(listPosition);
	}

	/**
	 * Returns a read-only view on the items of this collection. This may be used in bean contexts.
	 * 
	 * @return The entry list within a read-only container
	 */
	public final List getEntryList() {
		// A live read-only view: later changes to the list show through it.
		return Collections.unmodifiableList(items);
	}

	/**
	 * Removes the element located at listPosition from the List.
	 * 
	 * @param listPosition
	 * @return element that was previously located at position listPosition.
	 * @throws IndexOutOfBoundsException - if index is out of range (index < 0 || index >= size()).
	 */
	public final IZalbenexTransferObject remove(final int listPosition) {
		// Removal by position; the Object overload removes by equality.
		return this.items.remove(listPosition);
	}

	/**
	 * Removes all of the elements from this collection (optional operation). The collection will be empty after this call returns (unless it throws an
	 * exception).
	 * 
	 * @throws UnsupportedOperationException - if the clear method is not supported by this collection.
	 */
	public final void clear() {
		// Empties the backing list; no events are fired.
		this.items.clear();
	}

	/**
	 * Creates a deep clone of the AbstractZalbenexTransferObjectList including all of it's items.
	 * 
	 * @return clone of the AbstractZalbenexTransferObjectList
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AbstractZalbenexTransferObjectList clone() {
		AbstractZalbenexTransferObjectList cloneList = (AbstractZalbenexTransferObjectList) super.clone();
		// A new backing list keeps the clone from sharing the original's list after the shallow
		// copy.
		cloneList.items = new ArrayList(items.size());
		for (IZalbenexTransferObject item : this.items) {
			// Every element is cloned, so a null entry throws NullPointerException here.
			IZalbenexTransferObject itemClone = (IZalbenexTransferObject) item.clone();
			cloneList.items.add(itemClone);
		}
		return cloneList;
	}

	/**
	 * Returns true if this collection contains the specified element. More formally, returns true if and only if this collection contains at least one element
	 * e such that (o==null ? e==null : o.equals(e)).
	 * 
	 * @param object element whose presence in this collection is to be tested.
	 * @return true if this collection contains the specified element.
	 * @throws ClassCastException - if the type of the specified element is incompatible with this collection (optional).
	 * @throws NullPointerException - if the specified element is null and this collection does not permit null elements (optional).
	 */
	public final boolean contains(final Object object) {
		// Uses equals, so membership is by toString text.
		return this.items.contains(object);
	}

	/**
	 * Returns true if this collection contains all of the elements in the specified collection.
	 * 
	 * @param collection collection to be checked for containment in this collection.
	 * @return true if this collection contains all of the elements in the specified collection.
	 * @throws ClassCastException - if the types of one or more elements in the specified collection are incompatible with this collection (optional).
	 * @throws NullPointerException - if the specified collection contains one or more null elements and this collection does not permit null elements (optional),
	 *             or if the specified collection is null.
	 */
	public final boolean containsAll(final Collection collection) {
		// A null collection throws NullPointerException.
		return this.items.containsAll(collection);
	}

	/**
	 * Inserts the specified element at the specified position in this list (optional operation). Shifts the element currently at that position (if any) and any
	 * subsequent elements to the right (adds one to their indices).
	 * 
	 * @param listPosition index at which the specified element is to be inserted.
	 * @param entry element to be inserted.
	 * @throws UnsupportedOperationException - if the add method is not supported by this list.
	 * @throws ClassCastException - if the class of the specified element prevents it from being added to this list.
	 * @throws IllegalArgumentException - if some aspect of the specified element prevents it from being added to this list.
	 * @throws IndexOutOfBoundsException - if the index is out of range (index < 0 || index > size()).
	 */
	public final void add(final int listPosition, final IZalbenexTransferObject entry) {
		// Valid positions run from 0 to size() inclusive; size() appends.
		this.items.add(listPosition, entry);
	}

	/**
	 * Inserts all of the elements in the specified collection into this list (optional operation). Shifts the element currently at that position (if any) and
	 * any subsequent elements to the right (increases their indices). The new elements will appear in this list in the order that they are returned by the
	 * specified collection's iterator. The behavior of this operation is undefined if the specified collection is modified while the operation is in progress.
	 * (Note that this will occur if the specified collection is this list, and it's nonempty.)
	 * 
	 * @param listPosition position at which to insert the first element from the specified collection.
	 * @param collection elements to be inserted into this list.
	 * @return true if this list changed as a result of the call.
	 * @throws UnsupportedOperationException - if the addAll method is not supported by this list.
	 * @throws ClassCastException - if the class of an element of the specified collection prevents it from being added to this list.
	 * @throws IllegalArgumentException - if some aspect of an element of the specified collection prevents it from being added to this list.
	 * @throws IndexOutOfBoundsException - if the index is out of range (index < 0 || index > size()).
	 * @throws NullPointerException - if the specified collection is null.
	 */
	@SuppressWarnings("unchecked")
	public final boolean addAll(final int listPosition, final Collection collection) {
		// Inserts in the argument's iteration order starting at listPosition.
		return this.items.addAll(listPosition, collection);
	}

	/**
	 * Returns the index in this list of the first occurrence of the specified element, or -1 if this list does not contain this element. More formally, returns
	 * the lowest index i such that (o==null ? get(i)==null : o.equals(get(i))), or -1 if there is no such index.
	 * 
	 * @param object
	 * @return The index or -1.
	 * @throws ClassCastException - if the type of the specified element is incompatible with this list (optional).
	 * @throws NullPointerException - if the specified element is null and this list does not permit null elements (optional).
	 */
	public final int indexOf(final Object object) {
		// Same lookup as the typed overload; this one satisfies the List interface.
		return this.items.indexOf(object);
	}

	/**
	 * Returns the index in this list of the last occurrence of the specified element, or -1 if this list does not contain this element. More formally, returns
	 * the highest index i such that (o==null ? get(i)==null : o.equals(get(i))), or -1 if there is no such index.
	 * 
	 * @param object
	 * @return The index or -1.
	 * @throws ClassCastException - if the type of the specified element is incompatible with this list (optional).
	 * @throws NullPointerException - if the specified element is null and this list does not permit null elements (optional).
	 */
	public final int lastIndexOf(final Object object) {
		// With equal-printing elements the last such index is returned.
		return this.items.lastIndexOf(object);
	}

	/**
	 * Returns a list iterator of the elements in this list (in proper sequence)
	 * 
	 * @return a list iterator of the elements in this list (in proper sequence).
	 */
	public final ListIterator listIterator() {
		// Read-only iterator: mutations through it throw UnsupportedOperationException.
		return (Collections.unmodifiableList(this.items)).listIterator();
	}

	/**
	 * Returns a list iterator of the elements in this list (in proper sequence), starting at the specified position in this list.
	 * 
	 * @param listPosition
	 * @return a list iterator of the elements in this list.
	 * @throws IndexOutOfBoundsException - if the index is out of range (index < 0 || index > size()).
	 */
	public final ListIterator listIterator(final int listPosition) {
		// Valid start positions run from 0 to size() inclusive.
		return (Collections.unmodifiableList(this.items)).listIterator(listPosition);
	}

	/**
	 * Replaces the element at the specified position in this list with the specified element (optional operation).
	 * 
	 * @param listPosition index of element to replace.
	 * @param entry element to be stored at the specified position.
	 * @return The element previously at the specified position.
	 * @throws UnsupportedOperationException - if the set method is not supported by this list.
	 * @throws ClassCastException - if the class of the specified element prevents it from being added to this list.
	 * @throws IllegalArgumentException - if some aspect of the specified element prevents it from being added to this list.
	 * @throws IndexOutOfBoundsException - if the index is out of range (index < 0 || index >= size()).
	 */
	public final IZalbenexTransferObject set(final int listPosition, final IZalbenexTransferObject entry) {
		// Returns the replaced element; the index must be in the range 0 to size()-1.
		return this.items.set(listPosition, entry);
	}

	/**
	 * Returns a view of the portion of this list between the specified fromIndex, inclusive, and toIndex, exclusive.
	 * 
	 * @param fromIndex low endpoint (inclusive) of the subList.
	 * @param toIndex high endpoint (exclusive) of the subList.
	 * @return a view of the specified range within this list.
	 * @throws IndexOutOfBoundsException - for an illegal endpoint index value (fromIndex < 0 || toIndex > size || fromIndex > toIndex).
	 */
	public List subList(final int firstIndex, final int lastIndex) {
		// The sublist is a read-only view.
		return (Collections.unmodifiableList(this.items)).subList(firstIndex, lastIndex);
	}

	/**
	 * Ensures that this collection contains the specified element (optional operation). Returns true if this collection changed as a result of the call.
	 * (Returns false if this collection does not permit duplicates and already contains the specified element.)
	 * 
	 * @param object element whose presence in this collection is to be ensured.
	 * @return true if this collection changed as a result of the call.
	 * @throws UnsupportedOperationException - if the add operation is not supported by this collection.
	 * @throws ClassCastException - if the class of the specified element prevents it from being added to this collection.
	 * @throws IllegalArgumentException - if some aspect of this element prevents it from being added to this collection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean add(final Object element) {
		// A wrong element type throws ClassCastException; null passes the cast.
		return add((IZalbenexTransferObject) element);
	}

	/**
	 * Inserts the specified element at the specified position in this list (optional operation).
	 * 
	 * @param listPosition index at which the specified element is to be inserted.
	 * @param element element to be inserted.
	 * @throws UnsupportedOperationException - if the add operation is not supported by this collection.
	 * @throws ClassCastException - if the class of the specified element prevents it from being added to this collection.
	 * @throws IllegalArgumentException - if some aspect of this element prevents it from being added to this collection.
	 */
	@Override
	public void add(final int listPosition, final Object element) {
		// Casts and delegates to the typed insert.
		add(listPosition, (IZalbenexTransferObject) element);
	}

	/**
	 * Replaces the element at the specified position in this list with the specified element (optional operation).
	 * 
	 * @param listPosition index of element to replace.
	 * @param entry element to be stored at the specified position.
	 * @return The element previously at the specified position.
	 * @throws UnsupportedOperationException - if the set method is not supported by this list.
	 * @throws ClassCastException - if the class of the specified element prevents it from being added to this list.
	 * @throws IllegalArgumentException - if some aspect of the specified element prevents it from being added to this list.
	 * @throws IndexOutOfBoundsException - if the index is out of range (index < 0 || index >= size()).
	 * 
	 */
	@Override
	public Object set(final int listPosition, final Object element) {
		// Casts and delegates to the typed set.
		return set(listPosition, (IZalbenexTransferObject) element);
	}
}

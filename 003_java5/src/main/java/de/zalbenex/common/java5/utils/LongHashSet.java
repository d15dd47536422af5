package de.zalbenex.common.java5.utils;

/**
 * This class implements a set containing primitiv "long" values as elements.
 * Each value can be stored only one time as element. If you insert a value
 * that is already contained it will be ignored.
 * <br>
 * This class is reduced to elements of type "long".
 *
 */
public class LongHashSet {

	/** The internal implementation of the set. */
	private final transient LongHashMap map;

	/**
	 * Creates a new empty instance of the LongHashSet.
	 *
	 */
	public LongHashSet( ) {
		super( );
		map = new LongHashMap( );
	}

	/**
	 * Creates a new instance of the LongHashSet, initialized from the
	 * specified array. The set is created with a default load factor
	 * of 0.75 and an initial capacity sufficient to contain the elements
	 * in the specified array
	 *
	 * @param array the initial elements of the set.
	 */
	public LongHashSet(final long[] array) {
		super( );
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the LongHashSet is null!" );
		}

		// An empty array gives capacity 0, which the map raises to one bucket. Duplicate values
		// collapse into one key.
		map = new LongHashMap( array.length );

		for (final long value : array) {
			map.put( value, null );
		}
	}

	/**
	 * Creates a new empty instance of the LongHashSet with the specified
	 * initial capacity. The LongHashSet is created with a default load factor.
	 *
	 * @param initialCapacity the initial capacity.
	 * @throws IllegalArgumentException if the initialCapacity is less than zero.
	 */
	public LongHashSet(final int initialCapacity) {
		// The map performs the same check; checking here gives a set-specific message.
		if (initialCapacity < 0) {
			//thrown in HashSet - so do it here for compatible behavior
			throw new IllegalArgumentException( "Specified initial capacity of the LongHashSet is negative!" );
		}
		map = new LongHashMap( initialCapacity );
	}

	/**
	 * Creates a new empty instance of the LongHashSet with the specified
	 * initial capacity and load factor.
	 *
	 * @param initialCapacity
	 * @param loadFactor
	 * @throws IllegalArgumentException if the initialCapacity is negative
	 * or loadFactor is nonpositive.
	 */
	public LongHashSet(final int initialCapacity, final float loadFactor) {
		if (initialCapacity < 0) {
			//thrown in HashSet - so do it here for compatible behavior
			throw new IllegalArgumentException( "Specified initial capacity of the LongHashSet is negative!" );
		}
		if (loadFactor <= 0) {
			//thrown in LongHashMap - so do it here for compatible behavior
			throw new IllegalArgumentException( "Specified load factor of the LongHashMap is nonpositive!" );
		}
		// Both arguments are already validated here, so the map constructor will not throw on
		// them.
		map = new LongHashMap( initialCapacity, loadFactor );
	}

	/**
	 * Returns the number of elements in this set (its cardinality).
	 *
	 * @return the number of elements in this set (its cardinality).
	 */
	public int size() {
		return map.size( );
	}

	/**
	 * Returns <tt>true</tt> if this set contains no elements.
	 *
	 * @return <tt>true</tt> if this set contains no elements.
	 */
	public boolean isEmpty() {
		return map.isEmpty( );
	}

	/**
	 * Returns <tt>true</tt> if this set contains the specified element.
	 *
	 * @param elem element whose presence in this set is to be tested.
	 * @return <tt>true</tt> if this set contains the specified element.
	 */
	public boolean contains(final long elem) {
		return map.containsKey( elem );
	}

	/**
	 * Returns an array containing all of the elements in this set.
	 * Obeys the general contract of the Collection.toArray method.
	 *
	 * @return an array containing all of the elements in this set.
	 * @see java.util.Collection#toArray()
	 */
	public long[] toArray() {
		// Because the values are keys from the map, the array holds no duplicates; its order
		// follows bucket layout.
		return map.keys( );
	}

	/**
	 * Returns an array containing all of the elements in this set. If the
	 * elements fit into the specified array, they are stored in it and the
	 * rest of it is filled with zeros; otherwise a new array is returned.
	 *
	 * @param array the array into which the elements of this set are to be
	 * 			    stored.
	 * @return an array containing the elements of this set.
	 * @see java.util.Collection#toArray(java.lang.Object[])
	 */
	public long[] toArray(final long[] array) {
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the method toArray() is null!" );
		}

		final long[] help = map.keys( );
		long[] output = null;

		// When the given array is too small, the freshly built key array is returned instead and
		// the caller's array stays untouched.
		if (help.length > array.length) {
			output = help;
		} else {
			output = array;
			System.arraycopy( help, 0, output, 0, help.length );
			//fill the rest with zeros
			for (int i = help.length; i < output.length; i ++) {
				output[i] = 0;
			}
		}

		return output;
	}

	/**
	 * Adds the specified element to this set if it is not already present.
	 * Obeys the general contract of the Collection.add method.
	 *
	 * @param elem the element to add to the set.
	 * @return <tt>true</tt> if the element was not already in the set.
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	public boolean add(final long elem) {
		// The presence check comes first so the result reports whether the set changed.
		boolean retVal = map.containsKey( elem );

		if (!retVal) {
			map.put( elem, null );
		}

		return !retVal;
	}

	/**
	 * Removes the given element from the set if it is present.  Obeys the
	 * general contract of the Collection.remove method.
	 *
	 * @param elem the element to remove from the set.
	 * @return <tt>true</tt> if the element was found and removed from the set.
	 * @see java.util.Collection#remove(java.lang.Object)
	 */
	public boolean remove(final long elem) {
		// The result comes from containsKey because the map's remove returns the null value stored
		// for every element.
		final boolean retVal = map.containsKey( elem );
		map.remove( elem );
		return retVal;
	}

	/**
	 * Returns <tt>true</tt> if this set contains all of the elements of the
	 * specified array.
	 *
	 * @param array the array of elements to be checked for containment in
	 *  this set.
	 * @return <tt>true</tt> if this set contains all of the elements of the
	 *  specified array.
	 * @see java.util.Set#containsAll(java.util.Collection)
	 */
	public boolean containsAll(final long[] array) {
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the method containsAll() is null!" );
		}

		boolean retBool = true;
		for (final long value : array) {
			if (!contains( value )) {
				retBool = false;
				break;
			}
		}
		return retBool;
	}

	/**
	 * Adds all of the elements of the specified array to this set if they're not
	 * already present.
	 *
	 * @param array elements to be stored in this set.
	 * @return <tt>true</tt> if this set changed as a result of the call.
	 * @see java.util.Set#addAll(java.util.Collection)
	 */
	public boolean addAll(final long[] array) {
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the method addAll() is null!" );
		}

		boolean retBool = false; // no change
		for (final long value : array) {
			// add() is evaluated first so it runs for every element; putting retBool first would
			// short-circuit after the first change.
			retBool = add( value ) || retBool;
		}
		return retBool;
	}

	/**
	 * Replaces the content of this set by the elements of the specified
	 * array, unless this set already consists of exactly these elements.
	 *
	 * @param array elements to be kept in this set.
	 * @return <tt>true</tt> if the content of this set was replaced.
	 * @see java.util.Set#retainAll(java.util.Collection)
	 */
	public boolean retainAll(final long[] array) {
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the method retainAll() is null!" );
		}

		//avoid an permanently changed data flag
		if (array.length == map.size( ) && containsAll( array )) {
			return false;
		}

		// The set is rebuilt from the array rather than intersected with it, so elements of the
		// array not yet present get added.
		clear( );
		addAll( array );
		return true;
	}

	/**
	 * Removes from this set all of its elements that are contained in the
	 * specified array.
	 *
	 * @param array elements to be removed from this set.
	 * @return <tt>true</tt> if this set changed as a result of the call.
	 * @see java.util.Set#removeAll(java.util.Collection)
	 */
	public boolean removeAll(final long[] array) {
		if (array == null) {
			throw new IllegalArgumentException( "Specified array for the method removeAll() is null!" );
		}

		boolean retBool = false; // no change
		for (final long value : array) {
			// remove() goes first so that every element is removed, not just those up to the first
			// change.
			retBool = remove( value ) || retBool;
		}
		return retBool;
	}

	/**
	 * Removes all of the elements from this set.
	 * Obeys the general contract of the Collection.clear method.
	 * The set will be empty after this call returns.
	 *
	 * @see java.util.Collection#clear()
	 */
	public void clear() {
		map.clear( );
	}
}

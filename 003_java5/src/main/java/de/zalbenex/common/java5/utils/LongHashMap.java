package de.zalbenex.common.java5.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A subset of Hashtable methods that provides mapping from long values to
 * objects with no synchronization. The API is not completly java.util.HashTable
 * compatable because this is a highly specialized class.
 * 
 */
public class LongHashMap {
	/**
	 * Hash table data.
	 */
	private transient List table;

	/**
	 * The total number of entries in the hash table.
	 */
	private transient int size;

	/**
	 * The table is rehashed when its size exceeds this threshold. (The value of
	 * this field is (int)(capacity * loadFactor)).
	 */
	private transient int threshold;

	/**
	 * The load factor for the hashtable.
	 */
	private transient float loadFactor;

	/**
	 * Creates a new hash table with default load factor and capacity.
	 */
	public LongHashMap( ) {
		// Twenty buckets at load factor 0.75 give a first threshold of 15, so the 16th new key
		// triggers a rehash.
		this( 20, 0.75f );
	}

	/**
	 * Creates a new hash table with the specified capacity and default load
	 * factor.
	 * 
	 * @param capacity
	 *              the initial capacity of this hash table.
	 */
	public LongHashMap( int capacity ) {
		this( capacity, 0.75f );
	}

	/**
	 * Creates a new hash table with the specified capacity and load factor.
	 * 
	 * @param capacity
	 *              the initial capacity of this hash table.
	 * @param loadFactor
	 *              The load factor to use.
	 * 
	 * @throws IllegalArgumentException
	 *               if initialCapacity &lt; 0
	 * @throws IllegalArgumentException
	 *               if loadFactor &lt;= 0.0
	 */
	public LongHashMap( int capacity, float loadFactor ) {
		if (capacity < 0) {
			throw new IllegalArgumentException(
			        "Illegal Capacity: " + capacity );
		}
		if (loadFactor <= 0) {
			throw new IllegalArgumentException( "Illegal Load: " + loadFactor );
		}

		// A zero capacity is raised to one bucket, because every lookup takes the key modulo the
		// bucket count and would divide by zero on an empty table.
		if (capacity == 0) {
			capacity = 1;
		}

		this.loadFactor = loadFactor;
		table = createBuckets( capacity );
		// Example: capacity 10 with load 0.75 gives threshold 7. With capacity 1 the threshold
		// truncates to 0, so the first put already rehashes.
		threshold = (int) ( capacity * loadFactor );
	}

	/**
	 * Create hash buckets, each initialized with <code>null</code>.
	 * 
	 * @param capacity the number of buckets.
	 * @return the list of empty buckets.
	 */
	private static List createBuckets( int capacity ) {
		// Every bucket starts as null so that get(i) returns an empty chain; set() on an index
		// needs the element to exist already.
		List v = new ArrayList( capacity );
		for (int i = 0; i < capacity; i++) {
			v.add( null );
		}
		return v;
	}

	/**
	 * Returns the number of keys in this hash table.
	 * 
	 * @return the number of keys in this hash table.
	 */
	public int size() {
		return size;
	}

	/**
	 * Tests if this hashtable maps no keys to values.
	 * 
	 * @return <code>true</code> if this hashtable maps no keys to values;
	 *         <code>false</code> otherwise.
	 */
	public boolean isEmpty() {
		return size == 0 ? true : false;
	}

	/**
	 * Tests if some key maps into the specified value in this hashtable. This
	 * operation is more expensive than the containsKey method. Note that this
	 * method is identical in functionality to containsValue, (which is part of
	 * the Map interface in the java.util package.
	 * 
	 * @param value
	 *              a value to search for
	 * @return <code>true</code> if and only if some key maps to the
	 *         <code>value</code> argument in this hashtable as determined
	 *         by the <tt>equals</tt> method; <code>false</code> otherwise.
	 * @see #containsValue(Object)
	 * @see java.util.Map
	 */
	public boolean contains( Object value ) {
		// Null values are refused here, yet put() stores null values, as LongHashSet does. Chains
		// holding such entries are safe because the comparison calls value.equals.
		if (null == value) {
			throw new IllegalArgumentException( "value is null" );
		}

		// Start at the end of the buckets
		List tab = table;
		for (int i = tab.size() - 1; i >= 0; i--) {
			for (HashEntry e = (HashEntry) tab.get( i ); e != null; e = e.next) {
				if (value.equals( e.value )) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean containsValue( Object value ) {
		return contains( value );
	}

	/**
	 * Tests if the specified object is a key in this hashtable.
	 * 
	 * @param key
	 *              possible key
	 * @return <code>true</code> if and only if the specified value is a key
	 *         in this hashtable; <code>false</code> otherwise.
	 * @see #contains(Object)
	 */
	public boolean containsKey( long key ) {
		List tab = table; // Local reference to table
		// Ensure index is non negative...
		int index = (int) ( ( key & 0x7fffffff ) % tab.size() );
		for (HashEntry e = (HashEntry) tab.get( index ); e != null; e = e.next) {
			if (e.key == key) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the value to which the specified key is mapped in this map.
	 * 
	 * @param key
	 *              a key in the hashtable.
	 * @return the value to which the key is mapped in this hashtable; null if
	 *         the key is not mapped to any value in this hashtable.
	 * @see #put(long, Object)
	 */
	public Object get( long key ) {
		List tab = table; // Local reference to table
		int index = (int) ( ( key & 0x7fffffff ) % tab.size() );
		for (HashEntry e = (HashEntry) tab.get( index ); e != null; e = e.next) {
			if (e.key == key) {
				return e.value;
			}
		}
		return null;
	}

	/**
	 * Rehashes the contents of the hashtable into a hashtable with a larger
	 * capacity. This method is called automatically when the number of keys in
	 * the hashtable exceeds this hashtable's capacity and load factor.
	 */
	protected void rehash() {
		int oldCapacity = table.size();
		List oldMap = table;

		// Example: 20 buckets grow to 41, 41 grow to 83. Doubling plus one keeps the count odd.
		int newCapacity = ( oldCapacity << 1 ) + 1;
		table = createBuckets( newCapacity );
		threshold = (int) ( newCapacity * loadFactor );

		for (int i = oldCapacity - 1; i >= 0; i--) {

			HashEntry old = (HashEntry) oldMap.get( i );
			// Entries are relinked one by one and pushed onto the head of their new chain. No new
			// HashEntry objects are created, and order within a chain may reverse.
			while (old != null) {
				HashEntry e = old;
				old = old.next;

				int index = (int) ( ( e.key & 0x7fffffff ) % newCapacity );
				e.next = (HashEntry) table.get( index );
				table.set( index, e );
			}
		}
	}

	/**
	 * Maps the specified <code>key</code> to the specified <code>value</code>
	 * in this hashtable. The value can be retrieved by calling the
	 * <code>get</code> method with a key that is equal to the original key.
	 * 
	 * @param key
	 *              the hashtable key.
	 * @param value
	 *              the value.
	 * @return the previous value of the specified key in this hashtable, or
	 *         <code>null</code> if it did not have one.
	 * @see #get(long)
	 */
	public Object put( long key, Object value ) {
		List tab = table; // Local reference to table
		// Ensure index is non negative...
		int index = (int) ( ( key & 0x7fffffff ) % tab.size() );
		for (HashEntry e = (HashEntry) tab.get( index ); e != null; e = e.next) {
			if (e.key == key) {
				Object oldValue = e.value;
				e.value = value;
				return oldValue;
			}
		}

		// The rehash check runs only after the key is known to be absent, so replacing the value
		// of an existing key never grows the table.
		if (size >= threshold) {
			// Rehash the table if the threshold is exceeded
			rehash();

			tab = table;
			// The index must be recomputed after a rehash because the bucket count has changed.
			index = (int) ( ( key & 0x7fffffff ) % tab.size() );
		}

		// Give e the value of the head in the head->next linked list
		HashEntry e = new HashEntry( key, value, (HashEntry) tab.get( index ) );
		// Set the head to be = to this new entry
		tab.set( index, e );
		size++;

		return null;
	}

	/**
	 * Removes the key and its corresponding value from this hashtable. This
	 * method does nothing if the key is not in the hashtable.
	 * 
	 * @param key
	 *              the key that needs to be removed.
	 * @return the value to which the key had been mapped in this hashtable, or
	 *         <code>null</code> if the key did not have a mapping.
	 */
	public Object remove( long key ) {
		List tab = table; // Local reference to table
		int index = (int) ( ( key & 0x7fffffff ) % tab.size() );
		HashEntry e = (HashEntry) tab.get( index );
		HashEntry prev = null;

		while (e != null) {
			// Keys are compared with ==, which is exact for primitive longs.
			if (e.key == key) {
				// e contains the key-object to remove
				if (prev == null) {
					// Nothing before e, e must be the head of the list
					tab.set( index, e.next );
				} else {
					// The values before e now points to the values after e.
					// Effectlivley removing e from the list.
					prev.next = e.next;
				}

				size--;

				Object oldValue = e.value;
				// Tidy up
				e.value = null;
				return oldValue;
			}

			prev = e;
			e = e.next;
		}
		return null;
	}

	/**
	 * Clears this hashtable so that it contains no keys.
	 */
	public synchronized void clear() {
		List tab = table; // Local reference to table
		// Remove all entries
		for (int i = tab.size() - 1; i >= 0; i--) {
			tab.set( i, null );
		}

		size = 0;
	}

	/**
	 * Gets an long[] of the keys from this hashtable.
	 * 
	 * @return an array of long values of the keys in the hashtable.
	 * 
	 */
	public long[] keys() {
		// The array is sized from size, so it stays exact only while size matches the number of
		// chained entries.
		long[] keys = new long[size];
		long[] array = keys;
		int count = 0;
		List tab = table;

		// Keys come out in bucket order from last to first, not in insertion or numeric order.
		for (int i = tab.size()-1; i >= 0 ; i --) {
			for (HashEntry e = (HashEntry) tab.get( i ); e != null; e = e.next) {
				array[count++] = e.key;
			}
		}
		return array;
	}

	/**
	 * Returns a Collection of the values from this hashtable.
	 * 
	 * @return a Collection object of the values of the objects in the hashtable.
	 * 
	 */
	public Collection values() {
		List values = new ArrayList( size );
		List tab = table;

		for (int i = tab.size()-1; i >= 0; i --) {
			for (HashEntry e = (HashEntry) tab.get( i ); e != null; e = e.next) {
				values.add( e.value );
			}
		}
		return values;
	}
}

package de.zalbenex.common.java5.utils;

/**
 * Entry class used in this LongHashMap. One entry consists of key, value
 * and link to the next HashEntry.
 * To be a good optimisation this class has no getters and setters for the
 * values, cause of direct use.
 *
 */
class HashEntry {

    /** Key of this entry. */
    transient long key;

    /** Value of this entry. */
    transient Object value;

    /** Reference to the next HashEntry inside the buckets. */
    transient HashEntry next;

    /**
     * Create a new instance of this entry.
     * @param key
     * @param value
     * @param next
     */
    protected HashEntry(final long key, final Object value, final HashEntry next) {
        this.key = key;
        this.value = value;
        // The new entry becomes the head of its chain, with next pointing at the previous head.
        this.next = next;
    }
}

package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.javautil.AbstractZalbenexTransferObject;
import de.zalbenex.common.java5.utils.recycle.AbstractObjectPool;
import de.zalbenex.common.java5.utils.recycle.IRecyclableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronized data-structure that works internally with a queue like
 * behaviour (first IN, first OUT (FIFO)).
 * If an object is put into it, it is put as last element at the end of
 * the queue. If you got the next object, it is taken from the front
 * of the queue.
 * This class is absolutely thread-safe.
 *
 */
public class SynchronizedQueue extends AbstractZalbenexTransferObject implements IRecyclableObject {

    /** List holding all the objects internally. */
    final protected transient List list;

    /** The object used for synchronizing. */
    final protected transient Object lock;

    /**
     * Constructor for this class. Internal list
     * is initialized.
     */
    public SynchronizedQueue() {
        this.list = new ArrayList( );
        this.lock = new Object( );
    }

    /**
     * Add an object at the end of the synchronized queue.
     * @param o
     */
    public void put( final Object o ) {
        synchronized (this.lock) {
            this.list.add( o );
        }
    }

    /**
     * Return the first element in this SynchrozedQueue.
     * If the SynchronizedQueue is empty null will be returned.
     * If an element has been returned it is removed from this queue.
     *
     * @return the first Object or null if this SynchronizedQueue is empty.
     */
    public Object poll() {
        // This check outside the lock is only a shortcut; the real check is repeated inside the
        // lock.
        if (this.isEmpty( )) {
            return null;
        }
        synchronized (this.lock) {
            if (this.list.isEmpty( )) {
                return null;
            }
            // Removing index 0 shifts every remaining element, so each poll costs time linear in
            // the queue length.
            return this.list.remove( 0 );
        }
    }

    /**
     * Return the whole queue. If it has been returned the queu has
     * been cleared. If the queue is empty an empty list is returned.
     * @return the list holding all the elements from the queue.
     */
    @SuppressWarnings( "unchecked")
    public List pollAll() {
        if (this.isEmpty( )) {
            return new ArrayList( );
        }
        synchronized (this.lock) {
            // The copy and the clear run under the same lock, so no put can slip in between and be
            // lost.
            final ArrayList tmp = new ArrayList( this.list );
            this.list.clear( );
            return tmp;
        }
    }

    /**
     * Return the size of the queue. Depends on how many
     * elements have been put into it.
     * @return the size of the queue.
     */
    public int size() {
        synchronized (this.lock) {
            return this.list.size( );
        }
    }

    /**
     * returns true if there are any elements.
     * @return if there are any elements.
     */
    public boolean isEmpty() {
        synchronized (this.lock) {
            return this.list.isEmpty( );
        }
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.common.java5.utils.recycle.IRecyclableObject#die()
     */
    @Override
    public boolean die() {
        // Clearing happens under the lock so that it never interleaves with a put or poll.
        synchronized (this.lock) {
            this.list.clear( );
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see de.zalbenex.common.java5.utils.recycle.IRecyclableObject#setObjectPool(de.zalbenex.common.java5.utils.recycle.AbstractObjectPool)
     */
    @Override
    public void setObjectPool(final AbstractObjectPool arg0) {
    }
}

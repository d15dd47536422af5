package de.zalbenex.common.java5.utils.recycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The single object pool to manage a single class of objects.
 * The class itself does synchronize the acces on the pool
 * 
 */
class SingleObjectPool implements IRecyclableObject {

    // $ANALYSIS-IGNORE: EXTERNALIZE_STRINGS

    private final transient List recyclables;
	
	/**
	 * This lock guards the recyclables list for get and recycle. die() and displayStatistics() use
	 * the list without taking it.
	 */
	private final transient Object lock;
	/**
	 * The owning pool, used for looking up class templates.
	 */
	private ObjectPool objectPool;

	/**
	 * I need the pool for creating
	 * new objects.
	 *  
	 */
	SingleObjectPool(final ObjectPool newObjectPool) {
		// The owning pool supplies the cached class templates for objects created here.
		objectPool = newObjectPool;
		recyclables = new ArrayList();
		lock = new Object();
	}

	/**
	 * Get a new empty object of the given class.
	 * 
	 * @param iClassName
	 * @exception java.lang.ClassNotFoundException Class
	 *              was not found in the current path
	 * @return object instance of the given type
	 * @exception java.lang.InstantiationException
	 *              Could not create an object instance
	 * @exception java.lang.IllegalAccessException
	 *              Could not access the class
	 */
	Object getNewObject(final String iClassName)
		throws
            ClassNotFoundException,
		IllegalAccessException,
		InstantiationException {

		synchronized (lock) {
			// try to find an existing object
			while (!recyclables.isEmpty()) {
				
				// take the oldest weak reference
				final WeakReference r = (WeakReference) recyclables.remove(0);
				// Only weak references are kept, so pooled objects may already have been
				// collected. Cleared references are dropped until a live object is found.
				final Object recycled = r.get();
				
				if (recycled != null) {
					// check if it is not garbage collected.
					// return the given object
					return recycled;
				} 
			}
		}
			
		// here only if no objects are in the pool
		final Class classTemplate = objectPool.getClassTemplate(iClassName);

		// This can only be null if getClassTemplate() is overridden to return null instead of
		// throwing.
		if (classTemplate == null) {
			return null;
		}

		// finally create a new object
		return classTemplate.newInstance();
	}

	/**
     * This method is called to clean up the given object.
     * @param recyclableObject :
     *         to be recycled
     */
    void recycle(final IRecyclableObject recyclableObject) {
		
		// get rid off the given object
		recyclableObject.die();
		
		// die() is called before the object is queued, so an object that is handed out again has
		// already been cleared. The result of die() is ignored.
		synchronized (lock) {
			// keep a weak reference for reuse
			recyclables.add(new WeakReference(recyclableObject));
		}
	}
	/**
     * Destroy the object.
     * @return true in the case we could recover the object 
     */
    public boolean die() {
		// forget all recycled objects
		recyclables.clear();
		// This only drops the weak references. The objects themselves are not told to die again.
		return true;
	}
	/**
     * This object is directly used by this objectPool. There is no repooling possible. Whenever this method is
     * called, it does nothing.
     * @param iObjectPool to be set.
     */
    public void setObjectPool(final AbstractObjectPool iObjectPool) {
		// do nothing
        // $ANALYSIS - IGNORE: UNUSED
		
	}
	/**
	 * display statistics
	 */
	void displayStatistics() {

        // The count includes references that the garbage collector may already have cleared.
        ObjectPool.LOG.debug("ObjectPool.SingleObjectPool.displayStatistics(): Recyclable entries: " + recyclables.size());
	}

	
}

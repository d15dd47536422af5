package de.zalbenex.common.java5.utils.recycle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * ObjectPools have some disadvantages.
 * <ul>
 * <li> The resource allocation for the reuse might be very expensive.
 * So it makes sense to leverage by this class the allocation for different components.</li>
 * <li> There have to be no global variables used. This means, whenever the recycle is called,
 * the given object has to be cleared. The ideal is to use only objects that implement the interface IRecyclableObject.</li>
 * <li> All the components that has to reuse their objects, have to update the garbage collector in a negotiated setting, whenever the object is used.
 * Else the GC can remove objects used in another module.</li>
 * </ul>
 * There are a strict order criterias. First the method {@link #getNewObject(String)} has to be called. The it is allowed to set some parameters to this value.
 * The getNewObject method can recycled objects that should not have effect parameters already set to it! If not the pool does not work faithfully. But the system still functions!
 * Whenever the object is not reused anymore {@link #recycle(IRecyclableObject)} should be called. Else the garbage collector is responsible for deleting the objects.
 * At the end of the application all objects in the pool should run {@link #die()}-method. This not done, the objects are deleted by the GC anyway.
 *  
 */
public class ObjectPool extends AbstractObjectPool implements IRecyclableObject {

	// $ANALYSIS-IGNORE: EXTERNALIZE_STRINGS

    final static Logger LOG = Logger.getLogger(ObjectPool.class);
	
	/**
	 * Pools by their classnames.
	 */
	private final transient Map pools = new HashMap(30);
	
	/**
	 * This lock guards the pools map in getNewObject() and recycle(). die() and
	 * displayStatistics() use the map without taking it.
	 */
	private final transient Object lock = new Object();
		
	/**
	 * Contructor of the class.
	 */
	public ObjectPool() {
	}
	
	/**
	 * Get a new empty object of the given class.
	 * @param iClassName of the object type to be created
	 * @exception java.lang.ClassNotFoundException Class was not found in the current path
	 * @return object instance of the given type
	 * @exception java.lang.InstantiationException Could not create an object instance
	 * @exception java.lang.IllegalAccessException Could not access the class
	 */
	public Object getNewObject(final String iClassName) 
		throws
            ClassNotFoundException,
		IllegalAccessException,
		InstantiationException {
		
		// for each class name I need a object pool to hold these single objects
		SingleObjectPool singleObjectPool;
		// The per-class pool is created at most once per class name while the lock is held.
		synchronized (lock) {
			singleObjectPool = (SingleObjectPool) pools.get(iClassName);
			if (singleObjectPool == null) {
				singleObjectPool = new SingleObjectPool(this);
				pools.put(iClassName, singleObjectPool);
			}
		}
		
		// The call runs outside the lock so that slow object creation does not block other
		// classes.
		Object lResult = singleObjectPool.getNewObject(iClassName); 
		if (lResult instanceof IRecyclableObject) {
			((IRecyclableObject)lResult).setObjectPool(this);
		}
		
		// return an empty object
		return lResult;
	}
	
    /**
	 * This method is called to clean up the given object.
     * @param recyclableObject :
     *         to be recycled
     */
    public void recycle(final IRecyclableObject recyclableObject) {

        // A null object is ignored silently.
        if (recyclableObject == null) {
			//  ups
			return;
		}
		
		SingleObjectPool singleObjectPool;
		synchronized (lock) {
			// The lookup uses the runtime class name, so an object whose class name was never
			// requested through getNewObject() has no pool and is only destroyed.
			singleObjectPool = (SingleObjectPool) pools.get(recyclableObject.getClass().getName());
		}
		
		if (singleObjectPool == null) {
			// there is no pool recycling type.
			// just destroy it!
			recyclableObject.die();
			return;
		}
		singleObjectPool.recycle(recyclableObject);
	}
	
	/**
     * Destroy the object.
     * @return true in the case we could recover the object 
     */
    public boolean die() {
		
		// This runs without the lock, so calling it at the same time as getNewObject() or
		// recycle() can interfere with the map.
		Collection allPools = pools.values();
		
		if (allPools != null) {
			Iterator i = allPools.iterator();
			while (i.hasNext()) {
				SingleObjectPool singleObjectPool = (SingleObjectPool)i.next();
				if (singleObjectPool != null) {
					// release its recycled objects
					singleObjectPool.die();
				}
			}
		}
			
		pools.clear();
		
		// This also clears the class template cache of the superclass.
		return super.die();
	}
	
	/**
	 * Display the current pool contents
	 */
	public void displayStatistics() {
		final Set keySet = pools.keySet();
		
		if (keySet != null) {
			Iterator i = keySet.iterator();
			while (i.hasNext()) {
				String lClassName = (String)i.next();
				// The extra map lookup per key returns the same pool that the key set refers to.
				SingleObjectPool singleObjectPool = (SingleObjectPool) pools.get(lClassName);
				if (singleObjectPool != null) {
				    LOG.debug("ObjectPool.displayStatistics(): " + lClassName);
					singleObjectPool.displayStatistics();
                    LOG.debug("ObjectPool.displayStatistics():");
				}
			}
		}
	}
}

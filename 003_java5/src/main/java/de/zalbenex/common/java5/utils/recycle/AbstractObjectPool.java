package de.zalbenex.common.java5.utils.recycle;

import java.util.HashMap;
import java.util.Map;

/**
 * An objects pool for new objects. The pool has got two attributes: className
 * and object. So this object pool can store and retrieve new objects. The
 * existing objects will be get by the set-method and not created by the pool
 * again. This is important, as you want to reuse the objects.
 *  
 */
public abstract class AbstractObjectPool implements IRecyclableObject {

    // $ANALYSIS-IGNORE: EXTERNALIZE_STRINGS

    /**
     * Contructor of the class.
     */
    public AbstractObjectPool() {
    }
    /**
     * Class objects by their names. This map is filled on demand.
     */
    protected final transient Map className2class = new HashMap(30);

    /**
     * Get a new empty object of the given class.
     * 
     * @param classname
     *            of the object type to be created
     * @exception java.lang.ClassNotFoundException
     *                Class was not found in the current path
     * @return object instance of the given type
     * @exception java.lang.InstantiationException
     *                Could not create an object instance
     * @exception java.lang.IllegalAccessException
     *                Could not access the class
     */
    public Object getNewObject(final String classname) 
    throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Class.forName throws for unknown names, so the null check below only matters for
        // subclasses that override getClassTemplate().
        final Class classTemplate = getClassTemplate(classname);

        if (classTemplate == null) {
            return null;
        }

        // HINT I have to create a new object each time as I don't know, what is
        // in the old object.
        final Object lResult = classTemplate.newInstance();
        
        // Each created recyclable object is linked back to this pool so that it can be returned
        // here.
        if (lResult instanceof IRecyclableObject) {
            ((IRecyclableObject) lResult).setObjectPool(this);
        }

        // return an empty object
        return lResult;
    }

    /**
     * Find a class by the given name. If the class lookup fails, this method
     * throws a ClassNotFoundException.
     * 
     * @param iClassName
     *            The name to lookup
     * @exception java.lang.ClassNotFoundException
     *                If the class is not found
     * @return The class templete
     */
    protected synchronized Class getClassTemplate(final String iClassName) throws ClassNotFoundException {
        // reduce the lookup calls
        Class lResult = (Class) className2class.get(iClassName);

        // Only successful lookups are cached. A failed Class.forName is repeated on every call.
        if (lResult == null) {
            // must lookup the class
            lResult = Class.forName(iClassName);

            // hold my name
            className2class.put(iClassName, lResult);
        }

        // return my class template
        return lResult;
    }

    /**
     * This method is called to clean up the given object.
     * @param recyclableObject to be recycled
     */
    public void recycle(IRecyclableObject recyclableObject) {
        // This base pool keeps nothing. Recycling only calls die() on the object.
        recyclableObject.die();
    }
    /**
     * Destroy the object.
     * @return true in the case we could recover the object 
     */
    public boolean die() {
        // This empties the class cache only. Objects already handed out are not affected.
        className2class.clear();
        return true;
    }
    /**
     * This object is directly used by this objectPool. There is no repooling possible. Whenever this method is
     * called, it does nothing.
     * @param objectPool to be set.
     */
    public void setObjectPool(final AbstractObjectPool objectPool) {
        // $ANALYSIS-IGNORE: UNUSED_FORMAL_PARAM
    }

}

package de.zalbenex.common.java5.utils.recycle;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;
import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateMethods;

/**
 * A class can be marked with this interface, if it can be recycled from an object pool.
 * The pool has to fulfill the requirements that the recycled objects die before.
 * To keep the class independent from the pool, few requirements are collected in this interface.
 * 
 * <p>
 * ProGuard: as this class is marked by an interfaces, it does not have to be
 * specified in the final configuration file.
 * </p>
 * 
 * 
 * @see AbstractObjectPool
 */
public interface IRecyclableObject extends INoObfuscateClassName, INoObfuscateMethods {

    /**
     * Set the current pool, so that the object returns itself on the death
     * @param objectPool to manage the class.
     */
    public void setObjectPool(AbstractObjectPool objectPool);

    /**
     * Kill the current object, so that its content is ready for reallocating.
     * Returns false if the call is disallowed by business reasons.
     * @return true, if the call of die was successful
     */
    public boolean die();
}

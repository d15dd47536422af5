package de.zalbenex.common.java5.utils.recycle;

/**
 * Singleton implementation of the ObjectPool.
 * For client application, it could be used a common object pool that you don't need to allocate.
 * The implementation of the classes is free to user the global object pool or to create its own one.
 * 
 *  
 */
public final class GlobalObjectPool extends ObjectPool {

    /**
     * The pool is created eagerly when the class is initialized, so getInstance() needs no
     * locking.
     */
    private static final GlobalObjectPool instance = new GlobalObjectPool();
    
    private GlobalObjectPool() {
    }
    
    /**
     * Retrieves the global object pool.
     * @return the pool!
     */
    public static GlobalObjectPool getInstance() {
        return instance;
    }

}

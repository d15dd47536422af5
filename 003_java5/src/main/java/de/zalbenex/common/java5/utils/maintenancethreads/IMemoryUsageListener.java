package de.zalbenex.common.java5.utils.maintenancethreads;

/**
 * Listener for the memory usage of this program.
 * 
 */
public interface IMemoryUsageListener {

    /**
     * Sets the total memory amount, the free memory and the maximal memory in MB.
     * @param totalMemoryKb :
     *            the memory already allocated by this program. 
     * @param freeMemoryKb :
     *            the unused memory.
     * @param maxMemoryKb   :
     *            the maximal memory.
     */
    void setCurrentMemoryValues(int totalMemoryKb, int freeMemoryKb, int maxMemoryKb);

}

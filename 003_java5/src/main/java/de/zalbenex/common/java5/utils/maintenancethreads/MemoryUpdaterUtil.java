package de.zalbenex.common.java5.utils.maintenancethreads;

/**
 * This is a helper class for updating the status panel with information about the memory hungriness of the system.
 * 
 */
public final class MemoryUpdaterUtil {
    
    /**
     * Private constructor!
     */
    private MemoryUpdaterUtil() {
    }
    /**
     * Periodic memory caller.
     * @param listener for the property values of the memory usage of this program.
     */
    public static void updateMemoryInfo(IMemoryUsageListener listener) {
        // With a null listener nothing happens, so callers may pass one that is not set yet.
        if (listener != null) {
            // now inform the listener on new memory values (in MB).
            final int totalMemoryKb = (int) (Runtime.getRuntime().totalMemory() / 1024 / 1024);
            // The values are whole megabytes despite the Kb names. Integer division truncates, so
            // 1572863 bytes becomes 1 MB.
            final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
            // The three Runtime calls are separate readings, so the free value may come from a
            // slightly different moment than the total value.
            listener.setCurrentMemoryValues(totalMemoryKb, (int) (Runtime.getRuntime().freeMemory() / 1024 / 1024), maxMemoryKb);
        }
    }
}

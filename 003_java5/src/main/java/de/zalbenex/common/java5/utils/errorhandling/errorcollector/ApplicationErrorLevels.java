package de.zalbenex.common.java5.utils.errorhandling.errorcollector;

/**
 * Defines the application global error levels for the ApplicationErrorCollector. All levels includes their own AbortLevel and all levels under them.
 * <p>
 * 
 */
public enum ApplicationErrorLevels {
    /** A problem which might be undefined compatible with the index value "-1". */
    LEVEL_UNDEFINED(-1),

    /** A problem which may lead to incorrect results or which might be important by subsequent problems of the same type. */
    LEVEL_WARNING(0),

    /** A problem which causes incorrect results but obviously not fatal operation. */
    LEVEL_ERROR(1),

    /** A problem which generally results in program breakdown. */
    LEVEL_FATAL_ERROR(2);

    /**
     * Explicit internally identifying index for the among version independent comparable error level.
     */
    private int index;

    /**
     * ApplicationErrorLevels constructor with explicit internal identifying index assignment.
     * <p>
     * 
     * @param index
     *            identifying index for the comparable error levels
     */
    ApplicationErrorLevels( int index ) {
        // The index, not the ordinal, is what ErrorCollector uses as the position of a level's
        // list. The defined levels 0, 1 and 2 match its three lists.
        this.index = index;
    }

    /**
     * Returns the global valid abort level index value.
     * <p>
     * 
     * @return the identifying index
     */
    public final int getIndex() {
        return this.index;
    }

    /**
     * Returns the appropriate error level for the given error level index.
     * <p>
     * 
     * @param index
     *            the application global abort level index
     * @return the appropriate error level for the given index. If no level exists for the given index, the UNDEFINED level is returned.
     */
    public static ApplicationErrorLevels getLevelByIndex(int index) {
        // An unknown index falls back to LEVEL_UNDEFINED and never causes an exception.
        for (ApplicationErrorLevels l : ApplicationErrorLevels.values()) {
            if (l.getIndex() == index) {
                return l;
            }
        }
        // LEVEL_UNDEFINED has index -1, and ErrorCollector rejects it with
        // IndexOutOfBoundsException.
        return ApplicationErrorLevels.LEVEL_UNDEFINED;
    }

}

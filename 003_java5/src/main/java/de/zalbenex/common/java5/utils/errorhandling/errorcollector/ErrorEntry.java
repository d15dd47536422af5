package de.zalbenex.common.java5.utils.errorhandling.errorcollector;

/**
 * Holds an error id and corresponding time stamp. This class is considered only to be used by {@link ErrorCollector}.
 * <p>
 * 
 */
final class ErrorEntry {

    /** public individual error code. */
    final transient int code;

    /** time stamp data of error code. */
    final transient long timeStamp;

    /**
     * ErrorEntry constructor.
     * <p>
     * 
     * @param code
     *            your private error identification
     */
    ErrorEntry( final int code ) {
        // The timestamp is taken once, when the entry is created. A repeated add of the same code
        // does not change it.
        super();
        this.code = code;
        this.timeStamp = System.currentTimeMillis();
    }
}

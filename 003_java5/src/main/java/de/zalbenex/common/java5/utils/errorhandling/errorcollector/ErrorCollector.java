package de.zalbenex.common.java5.utils.errorhandling.errorcollector;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Singleton error collector which holds generic error ids within each error level where the level defines how bad the situation might actually be. The retval codes will be
 * stored within an internal list of lists where the outer list index will implicitly encode the error code importance level, where {@linkplain ApplicationErrorLevels} relates this
 * index information.
 * <p>
 * 
 */
public final class ErrorCollector {

    /**
     * This logger is used only for debug output in add.
     */
    private static final transient Logger LOGGER = Logger.getLogger( ErrorCollector.class );

    /** Singleton instance of the error collector. */
    private static final ErrorCollector INSTANCE = new ErrorCollector();

    /** List of entry lists, one for each abort level. */
    private final transient List levelEntries = new ArrayList( 3 );

    /**
     * Private class constructor, instantiating the entry lists for each abort level.
     * <p>
     * 
     * 
     */
    private ErrorCollector() {
        // Exactly three lists are created, one each for indexes 0, 1 and 2. Their order must match
        // the level indexes.
        super();
        this.levelEntries.add( new ArrayList() );
        this.levelEntries.add( new ArrayList() );
        this.levelEntries.add( new ArrayList() );
    }

    /**
     * Returns the single instance of the errorcollector.
     * <p>
     * 
     * @return the singleton errorcollector instance
     */
    public static ErrorCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Adds an error with its own timestamp to one of the abort level lists. If the error code already has an entry, nothing is added.
     * <p>
     * 
     * @param code
     *            unique private error code
     * @param level
     *            abort level
     */
    public final void add( final int code, final ApplicationErrorLevels level ) {
        // Codes are unique across all levels: a code already recorded under any level keeps its
        // first level and its first timestamp.
        ErrorEntry entry = this.findEntry( code );

        if ( entry == null ) {
            entry = new ErrorEntry( code );
            ( (List)this.levelEntries.get( level.getIndex() ) ).add( entry );
        }
        // The log call runs even for duplicates, and it creates an Exception only to capture the
        // caller's stack trace.
        LOGGER.debug( "ErrorCollector.add(...): Error occurred: code=" + code + ", level=" + level, new Exception( "Here's the stacktrace to the caller" ) );
    }

    /**
     * Checks if the levels array contains an error entry.
     * <p>
     * 
     * @param level
     *            the abort level which should be checked for erroneous behavior whatever is the code.
     * @return true if there's an error within this level otherwise false
     */
    public final boolean containsLevelEntry( final ApplicationErrorLevels level ) {
        if ( !( (List)this.levelEntries.get( level.getIndex() ) ).isEmpty() ) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the entries contain a certain error code.
     * <p>
     * 
     * @param code
     *            the error code to be checked
     * @return true if the specified error code is present otherwise false
     */
    public final boolean containsError( final int code ) {
        if ( this.findEntry( code ) != null ) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first error code within a specified level.
     * <p>
     * 
     * @param level
     *            abort level whose first error code is requested
     * @return 0 or applicable status code
     */
    public final int getFirst( final ApplicationErrorLevels level ) {
        if ( ( (List)this.levelEntries.get( level.getIndex() ) ).isEmpty() ) {
            return 0;
        }
        // Within a level, "first" means the earliest added entry that is still present.
        return ( (ErrorEntry)( (List)this.levelEntries.get( level.getIndex() ) ).get( 0 ) ).code;
    }

    /**
     * Consumes (removes) and returns the first error code within a specified level.
     * <p>
     * 
     * @param level
     *            abort level whose first error code should be removed
     * @return 0 or applicable status code
     */
    public final int consumeFirst( ApplicationErrorLevels level ) {
        if ( ( (List)this.levelEntries.get( level.getIndex() ) ).isEmpty() ) {
            return 0;
        }
        // This removes the entry, so a later add of the same code is recorded again with a new
        // timestamp.
        return ( (ErrorEntry)( (List)this.levelEntries.get( level.getIndex() ) ).remove( 0 ) ).code;
    }

    /**
     * Returns the error codes within a specified level as integer array.
     * <p>
     * 
     * @param level
     *            level defining the relevant list to be read for all error codes
     * @return integer array which comprises all error codes from the corresponding list. If no error code is present, null is returned.
     */
    public final int[] getAll( final ApplicationErrorLevels level ) {
        // An empty level gives null, not an empty array, so callers must check for null.
        if ( ( (List)this.levelEntries.get( level.getIndex() ) ).isEmpty() ) {
            return null;
        }
        int size = ( (List)this.levelEntries.get( level.getIndex() ) ).size();
        int[] codes = new int[size];
        for ( int i = 0; i < size; i++ ) {
            codes[i] = ( (ErrorEntry)( (List)this.levelEntries.get( level.getIndex() ) ).get( i ) ).code;
        }
        return codes;
    }

    /**
     * Consumes (removes) and returns the error codes within a specified level as integer array.
     * <p>
     * 
     * @param level
     *            level defining the relevant list to be read for all error codes
     * @return integer array which comprises all error codes from the corresponding list. If no error code is present, null is returned.
     */
    public final int[] consumeAll( final ApplicationErrorLevels level ) {
        int[] codes;

        if ( ( (List)this.levelEntries.get( level.getIndex() ) ).isEmpty() ) {
            return null;
        }
        int size = ( (List)this.levelEntries.get( level.getIndex() ) ).size();
        codes = new int[size];
        for ( int i = 0; i < size; i++ ) {
            codes[i] = ( (ErrorEntry)( (List)this.levelEntries.get( level.getIndex() ) ).get( i ) ).code;
        }
        ( (List)this.levelEntries.get( level.getIndex() ) ).clear();
        return codes;
    }

    /**
     * Returns the time stamp for specified error code.
     * <p>
     * 
     * @param code
     *            an error code which had been put previously to one of the error levels
     * @return 0 or the time stamp (@see java.lang.System#currentTimeMillis())
     */
    public final long getTimeStamp( final int code ) {
        // An unknown code gives 0, and no real timestamp has that value.
        final ErrorEntry entry = this.findEntry( code );

        if ( entry == null ) {
            return 0L;
        }
        return entry.timeStamp;
    }

    /**
     * Erases all entries from all levels.
     * <p>
     * 
     */
    public final void clear() {
        for ( int i = 0; i < this.levelEntries.size(); i++ ) {
            ( (List)this.levelEntries.get( i ) ).clear();
        }
    }

    /**
     * Returns an error entry object within the error collector for the given error code.
     * <p>
     * 
     * @param code
     *            numeric error code
     * @return the entry or null if the entry isn't present
     */
    private final ErrorEntry findEntry( final int code ) {
        // This is a linear search over every level, so its cost grows with the total number of
        // stored entries.
        for ( int i = 0; i < this.levelEntries.size(); i++ ) {
            final int size = ( (List)this.levelEntries.get( i ) ).size();

            for ( int j = 0; j < size; j++ ) {
                final ErrorEntry entry = (ErrorEntry)( (List)this.levelEntries.get( i ) ).get( j );

                if ( entry.code == code ) {
                    return entry;
                }
            }
        }
        return null;
    }
}

package de.zalbenex.common.java5.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Map;

/**
 * Internal class used to exclude files what are inside
 * a map (represents a filter list) instead of moving them.
 *
 */
final class ExcludingFileFilter implements FileFilter {

    /** The map holding the files which have to be excluded. */
    private Map excludedNames;

    /**
     * Constructor is ignored here because this class is internal.
     *
     * @param ignore ignored because this class is internal.
     * @param help Map holding all the names which will not be moved
     * instead of.
     */
    @SuppressWarnings("unchecked")
    ExcludingFileFilter(final FileOperations ignore, final Map help) {
        // The map is stored by reference, so later changes to it affect the filter.
        this.excludedNames = help;
    }

    /**
     * Accepts all files, that are not contained inside the
     * Map (eclsuded names).
     *
     * @param currFileName the File to check internal if it is inside the Map
     * with names to exclude from moving.
     */
    @SuppressWarnings("unchecked")
    public final boolean accept(final File currFileName) {
        // Only the map keys are tested, against the plain file name without its path; directories
        // are always rejected.
        return ((!currFileName.isDirectory( )) && (!this.excludedNames.containsKey( currFileName.getName( ) )));
    }
}

package de.zalbenex.common.java5.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Internal class used to filter only non-directory childs
 * inside a directory.
 *
 */
final class FileOnlyFilter implements FileFilter {

    /**
     * Constructor is ignored here because this class is internal.
     *
     * @param ignore ignored because this class is internal.
     */
    FileOnlyFilter(final FileOperations ignore) { }

    /** Only accepts files inside the directory (ingoring subdirectories). */
    @Override
    public final boolean accept(final File currFile) {
    	// Anything that is not a directory is accepted, including paths that do not exist.
    	return !currFile.isDirectory( );
    }
}

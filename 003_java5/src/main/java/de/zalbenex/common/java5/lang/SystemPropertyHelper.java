package de.zalbenex.common.java5.lang;

import org.apache.log4j.Logger;

/**
 * Provides access of some standard system properties. This class has been
 * optimized for fast access because the most method calls use cached instead of
 * always asking the system environment.
 * 
 */
public final class SystemPropertyHelper
{
    static final Logger LOG = Logger.getLogger(SystemPropertyHelper.class);

    /**
     * The file separator used in the current environment.
     */
    private static final char FILE_SEPARATOR;

    /**
     * The separator in the classpath and library path elements.
     */
    private static final char PATH_SEPARATOR;

    /**
     * The line separator string used in the current environment.
     */
    private static final String LINE_SEPARATOR;

    /**
     * The current operating system.
     */
    private static final OperatingSystem OPERATING_SYSTEM;

    static
    {
        // Set separators of file system paths
        final String pathSeparatorStr = System.getProperty("path.separator");
        // The assertions check the one-character assumption only when enabled; otherwise a longer
        // value is cut down to its first character.
        assert pathSeparatorStr.length() == 1;
        PATH_SEPARATOR = pathSeparatorStr.charAt(0);

        final String fileSeparatorStr = System.getProperty("file.separator");
        assert fileSeparatorStr.length() == 1;
        FILE_SEPARATOR = fileSeparatorStr.charAt(0);

        // Initialize the line separator beause it's used frequently in many
        // member methods
        LINE_SEPARATOR = System.getProperty("line.separator");

        // Check the line separator
        assert "\n".equals(LINE_SEPARATOR) || "\r\n".equals(LINE_SEPARATOR) : "unexpected line separator: '"
                        + LINE_SEPARATOR + "'";

        // Initialize the operating system, because the name won't change at
        // runtime
        final String osName = System.getProperty("os.name");
        // The lookup runs once at class initialization, because the os.name property is not
        // expected to change while running.
        OPERATING_SYSTEM = OperatingSystem.getEnumByKeyword(osName);
        assert OPERATING_SYSTEM != null : "null operating system";
    }

    /**
     * Hides the default constructor. No instances allowed.
     */
    private SystemPropertyHelper()
    {
        // no instances are allowed
    }

    /**
     * Returns the line separator string used by the current operating system.
     * The value is read once when this class is initialized.
     * 
     * @return the operating system specific line separator string.
     */
    public static String getLineSeparator()
    {
        return LINE_SEPARATOR;
    }

    /**
     * Returns the path name of the directory used for temporary files.
     * 
     * @return the path name of the directory used for temporary files.
     */
    public static String getTempDirectory()
    {
        // Unlike the separators, these paths are read on every call, so changes to system
        // properties at runtime are seen.
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * Returns the path name of the home directory of the current user (usually
     * data of the user e.g. the "Desktop").
     * 
     * @return the path name of the home directory of the current user.
     */
    public static String getUserHomeDirectory()
    {
        return System.getProperty("user.home");
    }

    /**
     * Returns the path name of the current working directory of the user (e.g.
     * a passed parameter of the main()).
     * 
     * @return the path name of the user's current working directory.
     */
    public static String getUserDirectory()
    {
        return System.getProperty("user.dir");
    }

    /**
     * Returns the represented file separator of the current environment.
     * 
     * @return the file separator used in the current environment.
     */
    public static char getFileSeparator()
    {
        return FILE_SEPARATOR;
    }

    /**
     * Returns the path separator used in the current environment to separate
     * elements in the classpath and library path.
     * 
     * @return the path separator of the classpath and library path.
     */
    public static char getPathSeparator()
    {
        return PATH_SEPARATOR;
    }

    /**
     * Returns the current classpath.
     * 
     * @return the current classpath where each element is separated by a path
     *         separator.
     */
    public static String getClasspath()
    {
        return System.getProperty("java.class.path");
    }

    /**
     * Returns the current library path of the Java environment.
     * 
     * @return the current library path of the Java environment.
     */
    public static String getLibraryPath()
    {
        return System.getProperty("java.library.path");
    }

    /**
     * Returns the represented operating system.
     * 
     * @return the represented operating system.
     */
    public static OperatingSystem getOperatingSystem()
    {
        return OPERATING_SYSTEM;
    }
}

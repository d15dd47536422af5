package de.zalbenex.common.java5.lang;

/**
 * The operating systems told apart by their name in the system property "os.name".
 */
public enum OperatingSystem
{
    WINDOWS("Windows"),
    LINUX("Linux"),
    MAC_OS("Mac OS"),
    /**
     * The empty keyword matches any non-null name, so OTHER must stay last or it would hide every
     * constant declared after it.
     */
    OTHER("");

    /**
     * The keyword the value of "os.name" starts with.
     */
    private final String keyword;

    private OperatingSystem(final String keyword)
    {
        this.keyword = keyword;
    }

    /**
     * Returns the operating system whose keyword the given name starts with.
     * 
     * @param osName the name of the operating system, as in the system property "os.name".
     * @return the matching operating system, {@link #OTHER} for an unknown or null name.
     */
    public static OperatingSystem getEnumByKeyword(final String osName)
    {
        for (final OperatingSystem os : values())
        {
            // A null name matches no constant and so ends at OTHER.
            if (osName != null && osName.startsWith(os.keyword))
            {
                return os;
            }
        }
        return OTHER;
    }
}

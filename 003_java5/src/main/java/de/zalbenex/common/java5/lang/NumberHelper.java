package de.zalbenex.common.java5.lang;

/**
 * Provides helpers for numbers, e.g. parsing.
 * 
 */
public final class NumberHelper
{
    /**
     * Hide the default constructor of all helpers. Do not instantiate this
     * class!
     */
    private NumberHelper()
    {
    }

    /**
     * Parses the string argument as a Double.
     * <p>
     * Contrary to {@link Double#parseDouble(String)} no exception is thrown,
     * when the String is <code>null</code>. Instead, <code>null</code> is
     * returned.
     * </p>
     * 
     * @param mayBeNullString
     *            the String to be parsed
     * 
     * @return the double represented by the string argument or
     *         <code>null</code> if the string argument was <code>null</code>.
     */
    public static Double parseDoubleOrNull(final String mayBeNullString)
    {
        // Unlike null, an empty or non-numeric string still throws NumberFormatException.
        return mayBeNullString == null ? null : new Double(mayBeNullString);
    }
}

package de.zalbenex.common.java5.utils.obfuscation.internal;

/**
 * The original and the obfuscated name of a single class, for deobfuscation.
 */
public class ObfuscationClassInfo {

    /** The so called original name. */
    private final String originalName;
    /** The so called obfuscated name. */
    private final String obfuscatedName;

    /**
     * Constructor!
     * 
     * @param originalName
     *            The so called original name
     * @param obfuscatedName
     *            The so called obfuscated name
     */
    public ObfuscationClassInfo(final String originalName, final String obfuscatedName) {
        this.originalName = originalName;
        this.obfuscatedName = obfuscatedName;
    }

    /**
     * Creates the object for the string representation. This method `decodes' the String representation which has been created by getStringRepresentation().
     * 
     * @param stringRepresentation
     *            String representation!
     */
    public ObfuscationClassInfo(final String stringRepresentation) {

        // The string is split at the first separator character.
        int separatorIndex;

        // Checks that the separator lies inside the string
        if ((separatorIndex = stringRepresentation.indexOf('/')) > 1 && separatorIndex < stringRepresentation.length() - 1) {
            originalName = stringRepresentation.substring(0, separatorIndex);
            obfuscatedName = stringRepresentation.substring(separatorIndex + 1);
        } else {
            throw new IllegalArgumentException("The string '" + stringRepresentation + "' does not contain the separator character '" + '/' + "' in the middle");
        }
    }

    /**
     * Creates a single string representation (for serialization). The result is just
     * 
     * <pre>
     * originalName + '/' + obfuscatedName
     * </pre>
     * 
     * So that this object can be constructed again from this string representation.
     * 
     * @return A single string representation of this object .
     */
    public String getStringRepresentation() {
        final String representation;

        // Both names must be free of '/', otherwise the string representation could not be split
        // back into the same two names.
        if (originalName.indexOf('/') < 0 && obfuscatedName.indexOf('/') < 0) {
            // There is no instance of the separator character in one of the class names.
            representation = originalName + '/' + obfuscatedName;
        } else {
            throw new AssertionError("One of the class names '" + originalName + "' or '" + obfuscatedName + "' contains the separator character '" + '/' + "'");
        }

        return representation;
    }

    /**
     * @return The so called obfuscated name.
     */
    public String getObfuscatedName() {
        return obfuscatedName;
    }

    /**
     * @return The so called original name.
     */
    public String getOriName() {
        return originalName;
    }

    @Override
    public String toString() {
        // Only the original name is shown here.
        return "ClassInfo(" + originalName + ")";
    }
}

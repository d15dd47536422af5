package de.zalbenex.common.java5.utils.obfuscation;

/**
 * This is a sort of singleton. By default it returns class names unchanged. A derived object that knows the obfuscation information can be installed with setInstance(), so that obfuscated class
 * names can be translated back into the original class names.
 * 
 */
public class ObfuscationHelper {

    /** The only instance of this class. */
    private static ObfuscationHelper instance = null;

    /**
     * Returns the only instance of this class.
     * 
     * @see #setInstance
     * @return The object.
     */
    public static synchronized ObfuscationHelper getInstance() {
        // Lazy creation under the class lock means concurrent first calls share one default
        // instance.
        if (instance == null) {
            instance = new ObfuscationHelper();
        }
        return instance;
    }

    /**
     * Sets the only object of this class.
     * 
     * @param newInstance
     *            New object.
     */
    public static void setInstance(final ObfuscationHelper newInstance) {
        assert (newInstance != null) : "null-parameter";
        // setInstance is not synchronized, so the new instance is only reliably seen by threads
        // that later call the synchronized getInstance(). The assert checks for null only when
        // assertions are enabled.
        instance = newInstance;
    }

    /**
     * Checks whether this class has realized information about the ProGuard obfuscation. If this is true, the object has a specific class documented by setInstance (see above).
     * 
     * @return true if and only if this obfuscation helper has some information (that is: a special derived class) loaded.
     */
    public static boolean hasInformation() {
        // Only a subclass counts as having information. The plain default instance and a missing
        // instance both give false.
        if (instance == null || instance.getClass() == ObfuscationHelper.class) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This method converts an obfuscated class name into the original class name. Derived classes may override it.
     * 
     * @param obfuscatedClassName
     *            The obfuscated class name
     * @return the original class name. This default implementation returns the given name unchanged.
     */
    public String getOriginalClassName(final String obfuscatedClassName) {
        // The default implementation is an identity mapping, so callers can always translate names
        // whether or not a subclass is installed.
        return obfuscatedClassName;
    }
}

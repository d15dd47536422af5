package de.zalbenex.common.blowfishj;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The class {@link LicenseManager} is used to load the properties of the license file using an {@link AbstractEncryptedProperties} object.
 * 
 */
public class LicenseManager {

    // holds all license properties
    protected AbstractEncryptedProperties properties;

    /**
     * The stream opened here is closed even when decrypting fails. A FileNotFoundException from
     * opening propagates to the caller.
     */
    public final void init(final AbstractEncryptedProperties encryptedProperties, final File fileToRead, final byte[] key) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileToRead); // throws FileNotFoundException
            init(encryptedProperties, inputStream, key);
        } finally {
            if (inputStream != null) {
                inputStream.close(); // throws IOException
            }
        }
    }

    /**
     * readBuffer holds the encrypted bytes, not plain properties.
     */
    public final void init(final AbstractEncryptedProperties encryptedProperties, final byte[] readBuffer, final byte[] key) {
        init(encryptedProperties, new ByteArrayInputStream(readBuffer), key);
    }

    /**
     * Class.getResourceAsStream resolves the name relative to this class's package unless it
     * starts with '/'. A missing resource becomes a FileNotFoundException.
     */
    public void initFromResource(final AbstractEncryptedProperties encryptedProperties, final String resourceName, final byte[] key) throws FileNotFoundException {
        final InputStream inputStream = LicenseManager.class.getResourceAsStream(resourceName);

        if (inputStream == null) {
            throw new FileNotFoundException(resourceName);
        }

        init(encryptedProperties, inputStream, key);
    }

    /**
     * The given object replaces any earlier one and is cleared before loading, so old entries
     * never mix with the new license. If loading throws, it is cleared again and the exception
     * propagates. getProperty then returns null instead of partial values.
     */
    public void init(final AbstractEncryptedProperties encryptedProperties, final InputStream inputStream, final byte[] key) {
        assert key != null : "null-key";

        this.properties = encryptedProperties;
        this.properties.clear();

        boolean success = false;
        try {
            this.properties.loadFromEncryptedStream(inputStream, key);
            success = true;
        } finally {
            if (success == false) {
                this.properties.clear();
            }
        }
    }

    /**
     * Retrieves the string value of a property specified by the parameter key.
     * 
     * @param property
     *            The name of the property to look up.
     * @return The value of the property or <code>null</code> if no property with the given name exists or <code>null</code> if this object has not been initialized with a call to one of the <code>init</code> methods or <code>initFromResource()</code>.
     */
    public String getProperty(final String property) {
        if (properties == null) {
            return null;
        } else {
            // Hashtable.get ignores any defaults passed to the properties' constructor, so only
            // entries loaded from the license are returned.
            return (String) properties.get(property);
        }
    }

    /**
     * Retrieves a <code>List</code> containing all property keys contained in the license.
     * 
     * @return A <code>List</code> containing all property keys or <code>null</code> if this object has not been initialized with a call to one of the <code>init</code> methods or <code>initFromResource()</code>.
     */
    public List getPropertyKeys() {
        final Set keys = properties == null ? null : properties.keySet();
        // The list is a copy, so callers may change it without touching the properties. It holds
        // only directly loaded keys, not defaults.
        return keys == null ? null : new ArrayList(keys);
    }

    /**
     * Retrieves the value of the property specified by the parameter key. If the property does not exist, this function returns an empty string "".
     * 
     * @param property
     *            The name of the property to look up.
     * @return The value of the property or an empty string "" if the property does not exist.
     */
    public String getNonNullStringProperty(final String property) {
        final String value = getProperty(property);
        return value == null ? "" : value;
    }
}

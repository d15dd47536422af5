package de.zalbenex.common.java5.lang;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Provides helper methods for any java object, e.g. cloning or retrieving all
 * fields of its class hierarchy.
 * 
 */
public final class ObjectHelper
{
    private static final Logger LOG = Logger.getLogger(ObjectHelper.class);

    /**
     * Cache of the sorted fields per class.
     */
    private static final Map SORTED_FIELDS_CACHE = new HashMap();

    /**
     * Hide the default constructor. No instances of this class are allowed!
     */
    private ObjectHelper()
    {
    }

    /**
     * Calculates the hashcode for a given array of objects. <code>null</code>
     * objects are ignored.
     * 
     * @param objects
     *            an array of objects
     * @return a hash code for all passed objects.
     */
    public static int hashCode(final Object... objects)
    {
        int result = 0;

        if (objects != null)
        {
            for (Object currentObject : objects)
            {
                if (currentObject != null)
                {
                    // Null entries are skipped instead of counted, so (a, null) and (null, a) hash
                    // the same as (a).
                    result = 31 * result + currentObject.hashCode();
                }
            }
        }

        return result;
    }

    /**
     * Returns the fields of the given class and all its super classes
     * independently from their class access level (e.g. private).
     * <p>
     * The fields are grouped by their declaring class, the fields of super
     * classes first. Within the same class the fields are ordered
     * alphabetically by name.
     * </p>
     * 
     * @param clazz
     *            the class to be analyzed
     * @return all (private) fields of this class and all super classes in a
     *         stable ordering.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Field[] getSortedFieldsOfClass(final Class clazz)
    {
        // Look for the fields in the cache
        Field[] result = (Field[]) SORTED_FIELDS_CACHE.get(clazz);

        // Each class's array is built once and then the same cached array is returned, so callers
        // share it.
        if (result == null)
        {
            final List fieldList = new ArrayList();

            // Iterate over the whole class hierarchie and add every single
            // field of each level
            Class currentClass = clazz;
            // Object itself contributes no fields. Interfaces have no superclass, so getSuperclass
            // returns null for them and this loop would then fail on null.
            while (!currentClass.equals(Object.class))
            {
                // Add all fields of the current class
                final Field[] fieldsOfClass = currentClass.getDeclaredFields();
                for (int i = 0; i < fieldsOfClass.length; i++)
                {
                    // getDeclaredFields also returns private and static fields, and its order is
                    // unspecified; the sort below makes the order stable.
                    fieldList.add(fieldsOfClass[i]);
                }

                // Next class and test ...
                currentClass = currentClass.getSuperclass();
            }

            // Sort the list of the fields:
            // 1.) Fields of super classes come before those of sub classes
            // 2.) Fields of the same class are ordered by name
            // 3.) Fields of unrelated classes are ordered by class name
            Collections.sort(fieldList, new FieldComparator());

            // Convert the list to an array and add this array to the cache
            result = (Field[]) fieldList.toArray(new Field[fieldList.size()]);

            // Save this ordering informations in cache
            SORTED_FIELDS_CACHE.put(clazz, result);
        }

        return result;
    }

    /**
     * Clones an object by serializing and deserializing it.
     * <p>
     * The cloning is done using a straight forward Serialization algorithm
     * which is slow but reliable for complex data structures.
     * </p>
     * <p>
     * In fact this method uses {@link ObjectInputStream} and
     * {@link ObjectOutputStream} to create a serialized byte array of the
     * original object and then calls {@link ObjectInputStream#readObject()} on
     * this byte array. The resulting object is returned.
     * </p>
     * 
     * @param objectToBeCloned
     *            the object to be cloned together with its whole hierarchy
     *            where possible
     * @return an object which equals the passed object but which is not
     *         identical. If a class implements {@link Object#equals(Object)},
     *         this clone returns true in comparison to the objectToBeCloned.
     */
    public static Object cloneBySerialization(final Object objectToBeCloned)
    {
        Object clonedObject;

        // A null input returns null without serializing.
        if (objectToBeCloned == null)
        {
            clonedObject = null;
        }
        else
        {
            try
            {
                // Write the object out to a byte array
                final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                final ObjectOutputStream out = new ObjectOutputStream(byteOut);
                out.writeObject(objectToBeCloned);
                // Closing the stream flushes it, which must happen before toByteArray or the copy
                // would be cut short.
                out.close();
                byteOut.close();

                // Make an input stream from the byte array and read
                // a copy of the object back in.
                final byte[] serializedData = byteOut.toByteArray();
                final ByteArrayInputStream byteIn = new ByteArrayInputStream(serializedData);
                final ObjectInputStream in = new ObjectInputStream(byteIn);
                clonedObject = in.readObject();
            }
            catch (IOException ioe)
            {
                // A NotSerializableException is an IOException, so a non-serializable object ends
                // up here as an unchecked exception.
                throw new UnsupportedOperationException("Unexpected serialization problem", ioe);

            }
            catch (ClassNotFoundException cnfe)
            {
                final String className = cnfe.getMessage();
                LOG.info("ObjectHelper.cloneBySerialization(...): The class '" + className
                                + "' cannot be cloned by this helper method because it has"
                                + " been loaded by a different classloader. I'm not able to resolve"
                                + " the class by its name.");

                // The ClassNotFoundException is rethrown as an Error, and the original is kept as
                // its cause.
                final NoClassDefFoundError error = new NoClassDefFoundError(className);
                error.initCause(cnfe);
                throw error;
            }
        }

        return clonedObject;
    }
}

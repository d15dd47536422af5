package de.zalbenex.common.java5.lang;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Special {@link Comparator} of {@link Field}s that tries to sort the fields in
 * an uniform way. The comparison sorts in the following priority:
 * <ul>
 * <li>The fields of parent classes are sorted before those of the child
 * class</li>
 * <li>On the same level the fields are sorted by name</li>
 * </ul>
 * <p>
 * This comparator can be used i.e. for methods that need a stable ordering
 * while walking the class hierarchy.
 * </p>
 * 
 */
final class FieldComparator implements Comparator
{
    /**
     * Creates a new instance of {@link FieldComparator}.
     */
    FieldComparator()
    {
        // The comparator has no state; the sort order comes only from the declaring classes and
        // field names.
        super();
    }

    /**
     * {@inheritDoc}
     */
    public final int compare(final Object thisObject, final Object otherObject)
    {
        final Field thisField = (Field) thisObject;
        final Field otherField = (Field) otherObject;

        final Class thisClass = thisField.getDeclaringClass();
        final Class otherClass = otherField.getDeclaringClass();

        final int result;
        if (thisClass.equals(otherClass))
        {
            // Both fields have been declared in the same class, thus the fields
            // are compared alphabetically
            if (thisField == otherField)
            {
                // Identical fields
                result = 0;
            }
            else
            {
                result = thisField.getName().compareTo(otherField.getName());
                // Names within one class are unique, so 0 here would mean different fields were
                // treated as the same.
                assert result != 0 : "different fields with same name in the same class: " + thisField
                                + " and " + otherField;
            }

        }
        else if (thisClass.isAssignableFrom(otherClass))
        {
            // The declaring class of the other field is extending the
            // declaring class of the this field, thus the superior class instances 
            // are considered to be "lower" >> the child fields are considered "higher".
            result = -1;
        }
        else if (otherClass.isAssignableFrom(thisClass))
        {
            // The declaring class of this field is extending the declaring
            // class of the other field, thus the superior class instances are
            // considered to be "higher" >> the child fields are considered "lower".
            result = 1;
        }
        else
        {
            // Fall back to comparing by class name (otherwise the ordering is
            // dependent from the ordering of fields in the fields[] array)
            result = thisClass.getName().compareTo(otherClass.getName());
        }

        return result;
    }
}

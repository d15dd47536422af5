package de.zalbenex.common.java5.utils;

import java.util.Comparator;

/**
 * Implementation of a general <b>Comparator</b> (java.util.Comparator)
 * This implementation tries to cast the parameter to a <i>Compateble</i> and
 * compare them. If this failes both objects are compared by their classes.
 * At least the toString() method will be called to compare the two objects by
 * their text representation.
 *
 */
public final class DefaultComparator implements Comparator {

    /**
     * Compares two objects in a specific order
     */
    public final int compare(final Object obj1, final Object obj2) {
        int returnValue = 0;

        // The same reference, including two nulls, counts as equal before any null test.
        if (obj1 == obj2) {
            returnValue = 0; // equal
        } else if (obj1 == null) {
            // null sorts before every non-null object.
            returnValue = -1; // left is smaller
        } else if (obj2 == null) {
            returnValue = 1; // right is smaller
        } else {
            boolean compareable = false;

            // Both must be Comparable, but only obj1's compareTo is called.
            if (obj1 instanceof Comparable && obj2 instanceof Comparable) {
                try {
                    // compareTo can throw when the two types do not match, for example Integer
                    // against String; the fallback then applies.
                    returnValue = ((Comparable) obj1).compareTo(obj2);
                    compareable = true;
                } catch (final Exception e) {
                    ZalbenexValidator.logger.debug("DefaultComparator.compare(...): " + obj1 + ".compareTo(" + obj2 + ") failed: " + e);
                } catch (final AssertionError error) {
                    ZalbenexValidator.logger.debug("DefaultComparator.compare(...): " + obj1 + ".compareTo(" + obj2 + ") failed: " + error);
                }
            }

            if (!compareable) {
                // The fallback orders objects first by class name and then by toString(), so
                // objects of different classes get a stable order.
                returnValue = obj1.getClass( ).getName( ).toString( ).compareTo(obj2.getClass( ).getName( ).toString( ));
                if (returnValue == 0) {
                    // With the same class, two unequal objects with equal toString() compare as 0.
                    returnValue = obj1.toString( ).compareTo(obj2.toString( ));
                }
            }
        }
        return returnValue;
    }
}

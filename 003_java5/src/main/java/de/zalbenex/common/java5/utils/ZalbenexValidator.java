package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.lang.ObjectHelper;
import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Methods for provide several standard check opertions that are not available in Java.
 * <p>
 * The used methods provide general purpose. In some cases the are less generic and should be put near the topic. However, that topic
 * should not be related with strings or numbers.
 */
public final class ZalbenexValidator
{
    /**
     * The logger for info, error and debug messages of this class.
     */
    static final Logger logger = Logger.getLogger(ZalbenexValidator.class);

    /**
     * Comparator used for the field values.
     */
    private static final DefaultComparator comparator = new DefaultComparator();

    /**
     * No need to create an instance since all methods are purely static
     */
    private ZalbenexValidator()
    {
        super();
    }

    /**
     * Method for compare two objects. The result is true for every permutation.
     * <p>
     * <b>Attention:</b> If <code>equals()</code> is not implemented for the given classes or the implementations are poor, then also
     * the comparison may be wrong.
     * 
     * @param o1 object 1; can be null
     * @param o2 object 2; can be null
     * @return <code>true</code> if both are equal or both are null
     */
    public static boolean equals(Object o1, Object o2)
    {
        // This returns true when both are the same reference, including two nulls. Otherwise it
        // relies on o1.equals.
        if ((o1 != o2) && ((o1 == null) || !o1.equals(o2))) return false;
        return true;
    }

    /**
     * Compare two long values.
     * 
     * @param d1 first value.
     * @param d2 second value.
     * @return -1, 1 or 0 when d1 is smaller, greater or equal to d2.
     */
    public static int compare(long d1, long d2)
    {
        if (d1 == d2) return 0;
        if (d1 > d2) return +1;
        return -1;
    }

    /**
     * Compare two objects. If both objects are the same, return <code>0</code>.<br>
     * If the first parameter is null and the second one not, return <code>-1</code>.<br>
     * If the first parameter is not null and the second one is <code>null</code>, return <code>1</code>.<br>
     * Otherwise the result of {@link Comparable#compareTo(Object)} is returned.
     * 
     * @param c1 the first value to be compared for testing the order to the second comparable.
     * @param c2 the second value to be compared for testing the order to the first comparable.
     * @return -1, 1 or 0 when c1 is smaller, greater or equal to c2.
     */
    public static int compare(Comparable c1, Comparable c2)
    {
        if (c1 == c2) {
            return 0;
        }
        else if (c1 == null) {
            return -1;
        }
        else if (c2 == null) {
            return +1;
        }
        try {
            // A ClassCastException from comparing values of different types is caught below.
            return c1.compareTo(c2);
        }
        catch (Exception e) {
            // the values could not be compared, so the identity hash codes decide
            logger.warn("ZalbenexValidator.compare(...): Could not compare the two values: first=" + c1 + ", second=" + c2);
            // The fallback never returns 0 and depends on identity, so its order is not stable
            // between runs and can break a sort's contract.
            if (System.identityHashCode(c1) < System.identityHashCode(c2)) {
                return -1;
            }
            return +1;
        }
    }

    /**
     * This method ignores <code>static</code> or <code>transient</code> fields and compares all other fields of the the two given
     * objects.
     * <p>
     * If the two objects have the same content (in all non <code>static</code> and non <code>transient</code> fields), then it will
     * return <code>0</code>. If they are <code>null</code>, then <code>-1</code> or <code>+1</code> is returned. If the objects have
     * different classes, the class names are compared an return the result.
     * 
     * @param first the first value to be compared for testing the order to the second comparable.
     * @param second the second value to be compared for testing the order to the first comparable.
     * @return -1, 1 or 0 when first is smaller, greater or equal to second.
     */
    public static int compareAllFieldsWithReflection(Object first, Object second)
    {
        int comparison = 0;
        Comparator comp = comparator;
        if (first == second)
            return 0;
        else if (first == null)
            return -1;
        else if (second == null) return +1;
        Class clazz1 = first.getClass();
        Class clazz2 = second.getClass();
        // Different classes are ordered by class name, so any subclass still compares unequal to
        // its parent type.
        if (!clazz1.equals(clazz2)) return clazz1.getName().compareTo(clazz2.getName());
        // A sorted field order makes the first difference found the same each time.
        Field[] fields = ObjectHelper.getSortedFieldsOfClass(clazz1);
        for (Field field : fields) {
            // we will ingore all static and transient fields
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            Object obj1 = ZalbenexFieldAccessor.get(first, field);
            Object obj2 = ZalbenexFieldAccessor.get(second, field);
            // The first non-zero field decides, and all fields equal gives 0.
            comparison = comp.compare(obj1, obj2);
            if (comparison != 0) {
                // The values are not equal and we will break the loop with the decision
                break;
            }
        }
        return comparison;
    }

    /**
     * Calculate the minimum of all values. If on value is <code>null</code> the result will also be <code>null</code>.
     * 
     * @param comparables the values to check
     * @return the minimum of all values
     */
    public static Comparable minimum(Comparable... comparables)
    {
        Comparable min = null;
        for (Comparable data : comparables) {
            // Any null makes the result null, which differs from maximum, where nulls are skipped.
            if (data == null) return null;
            // An empty argument list returns null.
            if ((min == null) || (data.compareTo(min) < 0)) {
                min = data;
            }
        }
        return min;
    }

    /**
     * Calculate the maximum of all values. If all values are <code>null</code> the result will also be <code>null</code>.
     * 
     * @param comparables the values to check
     * @return the maximum of all values
     */
    public static Comparable maximum(Comparable... comparables)
    {
        Comparable max = null;
        for (Comparable data : comparables) {
            // Nulls are skipped, so the result is null only if all values are null or there are
            // none.
            if (data == null) continue;
            if ((max == null) || (data.compareTo(max) > 0)) {
                max = data;
            }
        }
        return max;
    }

    /**
     * Checks if the given string is empty (or consists of only whitespace characters).
     * 
     * @param string The string that should be checked.
     * @return True, if the string consists only of whitespace characters. (<code>null</code> is interpreted as empty string as well).
     */
    public static boolean isEmptyString(String string)
    {
        if ((string == null) || (string.length() == 0)) return true;
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

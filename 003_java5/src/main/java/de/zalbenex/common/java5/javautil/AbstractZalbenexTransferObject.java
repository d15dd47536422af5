package de.zalbenex.common.java5.javautil;

import de.zalbenex.common.java5.lang.ClassHelper;
import de.zalbenex.common.java5.lang.ObjectHelper;
import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Base class for transfer objects: string form, equality, hash and order all derive from
 * reflective field output, and unlike AbstractBaseObject it has no listener support.
 */
public abstract class AbstractZalbenexTransferObject implements IZalbenexTransferObject, Serializable, Cloneable, Comparable {

	private static final Logger logger = Logger.getLogger(AbstractZalbenexTransferObject.class);

	public void toStringContent(final StringBuffer buffer) {
		// Walks from the topmost superclass below Object down to the runtime class, so inherited
		// fields print first.
		toStringContentTopDown(buffer, getClass());
	}

	/**
	 * Calls toStringContent for this class as well as all of its superclasses beginning from the topmost superclass below {@link Object}.
	 * 
	 * @param buffer the {@link StringBuffer} to append to
	 * @param cls    the class of this object
	 */
	private void toStringContentTopDown(final StringBuffer buffer, final Class cls) {
		Class superclass;
		// Recursion stops at the first class whose superclass is Object.
		if ((superclass = cls.getSuperclass()) != Object.class) {
			toStringContentTopDown(buffer, superclass);
		}
		toStringContent(cls, buffer);
	}

	/**
	 * All fields of this class that are not static are appended to the given StringBuffer.
	 * 
	 * @param c the class whose fields are to be written to the given StringBuffer
	 * @param buffer a StringBuffer to which to append all fields of the given class
	 */
	protected void toStringContent(final Class c, final StringBuffer buffer) {

		// This class has no instance fields to skip, so it is printed like any other level of the
		// hierarchy.
		FieldNameComparator comparator = new FieldNameComparator();
		boolean hadParameters = false;
		final Field[] fields = c.getDeclaredFields();
		// Sorting gives a stable field order, which the string-based equals and hashCode depend
		// on.
		Arrays.sort(fields, comparator);
		for (Field field : fields) {

			final int mods = field.getModifiers();
			if (!Modifier.isStatic(mods)) {
				Object value = null;
				try {
					value = ZalbenexFieldAccessor.get(this, field);
				} catch (RuntimeException exception) {
					logger.warn("AbstractSerializableASMObject.toStringContent: Cannot access field " + field.getName(), exception);
					continue;
				}
				// Null fields are omitted, and a class with no non-null fields adds no brackets.
				if (value != null) {
					if (!hadParameters) {
						buffer.append('[');
						hadParameters = true;
					} else {
						buffer.append(", ");
					}
					buffer.append(field.getName());
					buffer.append('=');
					buffer.append(formatFieldValueForToString(field, value));
				}
			}
		}

		if (hadParameters) {
			buffer.append(']');
		}
	}

	/**
	 * @return a String representation of all fields of this object
	 */
	public final String toStringContent() {
		StringBuffer result = new StringBuffer();
		toStringContent(result);
		return result.toString();
	}

	/**
	 * DateTime values are formatted using the DateHelper. String values are surrounded in quotes.
	 * 
	 * @param field
	 * @param value the transfer value that will be formatted as String
	 * @return the string representation of the given field's transfer value.
	 */
	protected String formatFieldValueForToString(final Field field, final Object value) {

		String result;
		if (value instanceof Date) {
			result = DateHelper.getInstance().formatDateTimeForDebugOutput((Date) value);
		} else if (value instanceof String) {
			// Quotes separate string values from other types that print the same text.
			result = "\"" + value + '"';
		} else {
			result = String.valueOf(value);
		}
		return result;
	}

	/**
	 * @see #toStringContent
	 * @return a string containing all fields and identification of the class of this object
	 */
	@Override
	public final String toString() {
		StringBuffer result = new StringBuffer();
		// Simple class name first, then the bracketed fields of each class level.
		result.append(ClassHelper.getSimpleName(getClass().getName()));
		toStringContent(result);
		return result.toString();
	}

	/**
	 * Creates a clone of the AbstractZalbenexTransferObject
	 * 
	 * @return clone of the object
	 */
	@Override
	public AbstractZalbenexTransferObject clone() {
		try {
			// A shallow copy: reference fields are shared with the original.
			return (AbstractZalbenexTransferObject) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}

	/**
	 * Clones the object using serialization (slow). Do not use for normal cloning, just use the public Object Object.clone method.
	 * 
	 * @return clone of the object.
	 */
	public final AbstractZalbenexTransferObject cloneBySerialization() {
		return (AbstractZalbenexTransferObject) ObjectHelper.cloneBySerialization(this);
	}

	/**
	 * Compares this object with the specified object for order. Returns a negative integer, zero, or a positive integer as this object is less than, equal to,
	 * or greater than the specified object.
	 * 
	 * @see java.lang.Comparable
	 * @param o The object to which to compare this object.
	 * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(final Object o) {
		// Null sorts before every object.
		if (o == null) {
			return 1;
		}
		// Lexicographic order of toString, including the class name.
		return toString().compareTo(o.toString());
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * 
	 * @param o The reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
	 */
	@Override
	public boolean equals(final Object o) {
		// Equality is by toString text, so distinct instances, or instances of other types, that
		// print the same are equal.
		if ((o != null) && (toString().equals(o.toString()) == true)) {
			return true;
		}
		return false;
	}

	/**
	 * @return a hash value corresponding to this object's toString().
	 */
	@Override
	public int hashCode() {
		// Derived from toString like equals; mutation changes the hash.
		return toString().hashCode();
	}
}

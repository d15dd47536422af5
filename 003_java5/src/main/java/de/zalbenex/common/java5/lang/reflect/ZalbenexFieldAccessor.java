package de.zalbenex.common.java5.lang.reflect;

import de.zalbenex.common.java5.lang.ClassHelper;

import java.lang.reflect.Field;

/**
 * The purpose of this class is to provide a simple and comfortable interface to
 * the reflective access to the fields of a java object. No matter if the value
 * has to be returned which a field has or if the value of a field has to be
 * set.
 * 
 * In this class the field access is very different from that of the standard
 * classes. A field is only a representation of the class or the object. If you
 * query the information of a field you won't get the information from the field
 * in precise but from some object where the field is associated.
 * 
 * It's very comfortable and very fast of course to use the primitive methods
 * like {@link java.lang.reflect.Field#getInt(Object)},
 * {@link java.lang.reflect.Field#getLong(Object)} or like
 * {@link java.lang.reflect.Field#getFloat(Object)}, but it is often much more
 * comfortable to only use a general method named
 * {@link ZalbenexFieldAccessor#get(Object, Field)}.
 */
public final class ZalbenexFieldAccessor {

	/** The accessors single instance. */
	private static final ZalbenexFieldAccessor INSTANCE = new ZalbenexFieldAccessor();

	/**
	 * Does nothing. This avoids that other classes can instantiate it.
	 */
	private ZalbenexFieldAccessor() {
	}

	/**
	 * Returns an instance of the accessor.
	 * 
	 * @return An instance of the accessor.
	 */
	@Deprecated
	public static ZalbenexFieldAccessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the value of the given (Field) from the given (Object).
	 * 
	 * @param obj
	 *            The object from which the value has to be read.
	 * @param field
	 *            The field of which the value has to be read.
	 * @return The value of the field.
	 */
	public static Object get(final Object obj, final Field field) {
        // Accessibility is forced on every call, so private and protected fields can be read too.
        field.setAccessible(true);
		try {
			return field.get(obj);
		} catch (final IllegalAccessException e) {
			// Access failure is rethrown unchecked, so callers never have to handle
			// IllegalAccessException.
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Sets the value of the given {@code Field} of an object instance.
	 * 
	 * @param obj
	 *            The object of which the value has to be set.
	 * @param field
	 *            The field of which the value has to be set.
	 * @param value
	 *            The value the field has to have.
	 */
	public static void set(final Object obj, final Field field, final Object value) {
		// Primitive field types are mapped to their wrapper class first, because an int field
		// receives an Integer value and isInstance on int.class would always be false.
		final Class<?> wrappedJavaClass = ClassHelper.getWrappedJavaClass(field.getType());
		// Null skips the type check and is passed to Field.set, which rejects it for primitive
		// fields.
		if (value != null && !wrappedJavaClass.isInstance(value)) {
			throw new IllegalArgumentException("You have provided a " + value.getClass().getName()
					+ " instead of a " + wrappedJavaClass.getName());
		}
		// Accessibility is set only after the type check, so a mismatched value fails with a
		// readable message before any reflective access.
		field.setAccessible(true);
		try {
			field.set(obj, value);
		} catch (final IllegalAccessException e) {
			throw new UnsupportedOperationException(e);
		}
	}

}

package de.zalbenex.common.java5.javautil;

import de.zalbenex.common.java5.lang.ClassHelper;
import de.zalbenex.common.java5.lang.ObjectHelper;
import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Every object class in the system should inherit from this one. This class provides useful default methods that most objects need, like clone(), toString()
 * and compareTo(). A comparision of two object's will return 0 when the it's toString results are equal, regardless of the object's references, meaning the
 * objects are treated as equal even when they are actually different instances.
 * 
 * @see AbstractBaseObjectList for lists of objects.
 */
public abstract class AbstractBaseObject implements IBaseObject, Serializable, Cloneable, Comparable {
	private static final Logger logger = Logger.getLogger(AbstractBaseObject.class);

	/**
	 * If needed only: contains all listeners to changes of this object.
	 * 
	 * @see PropertyChangeSupport
	 */
	private transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * Adds a new listener to the object for property changes.
	 * 
	 * @param listener the new listener
	 */
	public final void addPropertyChangeListener(final PropertyChangeListener listener) {
		// Created lazily on the first listener, so objects that are never observed carry no
		// support instance; the field is transient, so a deserialized object starts without
		// listeners.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a already existing listener to property changes
	 * 
	 * @param listener - listener to remove
	 */
	public final void removePropertyChangeListener(final PropertyChangeListener listener) {
		// Removing before any listener was added is a no-op rather than a NullPointerException.
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	/**
	 * Returns true if listeners exist
	 */
	protected boolean hasPropertyChangeListeners() {
		// True as soon as one listener was ever added, even if every listener has since been
		// removed, because the support object is never reset to null here.
		if (propertyChangeSupport != null) {
			return true;
		}
		return false;
	}

	/**
	 * Fires the given propertyChangeEvent to the listeners, if any.
	 * 
	 * @param event - PropertyChangeEvent to send.
	 */
	protected void firePropertyChange(final PropertyChangeEvent event) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.firePropertyChange(event);
		}
	}

	/**
	 * Fires a propertyChangeEvent to the listeners, if any exist and the old and new value differ.
	 * 
	 * @param propertyName the name of the property
	 * @param oldValue     the old value
	 * @param newValue     the new value
	 */
	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {

		// Skips the event when both values are the same reference (including both null) or when
		// oldValue.equals(newValue); a null old value with a non-null new value still fires.
		if (hasPropertyChangeListeners() && ((oldValue != newValue) && ((oldValue == null) || (!oldValue.equals(newValue))))) {
			firePropertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
		}
	}

	/**
	 * Appends an implemented object's fields to a buffer for the toString method.
	 * 
	 * @param buffer to append all fields to
	 */
	public void toStringContent(final Appendable buffer) throws IOException {
		// Walks the class hierarchy from the topmost superclass below Object down to the runtime
		// class, so inherited fields are written before the subclass's own.
		toStringContentTopDown(buffer, getClass());
	}

	/**
	 * Appends an implemented object's fields to a buffer for the toString method.
	 * 
	 * @param buffer to append all fields to
	 */
	public final void toStringContent(final StringBuilder buffer) {
		try {
			toStringContent((Appendable) buffer);
		} catch (final IOException e) {
			// StringBuilder.append never throws IOException, so this wrapper only satisfies the
			// checked signature of the Appendable overload.
			throw new RuntimeException("Unexpected IOException while writing to a StringBuilder", e);
		}
	}

	/**
	 * Appends an implemented object's fields to a buffer for the toString method.
	 * 
	 * @param buffer to append all fields to
	 */
	public final void toStringContent(final StringBuffer buffer) {
		try {
			toStringContent((Appendable) buffer);
		} catch (final IOException e) {
			// Same as the StringBuilder overload: StringBuffer.append never throws IOException.
			throw new RuntimeException("Unexpected IOException while writing to a StringBuffer", e);
		}
	}

	/**
	 * Calls toStringContent for this class as well as all of its superclasses beginning from the topmost superclass below {@link Object}.
	 * 
	 * @param buffer the {@link Appendable} to append to
	 * @param c      the class of this object
	 */
	private void toStringContentTopDown(final Appendable buffer, final Class c) throws IOException {
		Class superclass;
		// Recursion stops at the first class whose superclass is Object; for a subclass of this
		// class that is AbstractBaseObject itself, which contributes nothing.
		if ((superclass = c.getSuperclass()) != Object.class) {
			toStringContentTopDown(buffer, superclass);
		}
		toStringContent(c, buffer);
	}

	/**
	 * All fields of this class that are not static are appended to the given Appendable.
	 * 
	 * @param c the class whose fields are to be written to the given Appendable
	 * @param buffer an Appendable to which to append all fields of the given class
	 */
	protected void toStringContent(final Class c, final Appendable buffer) throws IOException {

		// This class's own fields, such as the listener support, are deliberately left out of the
		// string and therefore out of equals, hashCode and compareTo.
		if (!AbstractBaseObject.class.equals(c)) {
			final FieldNameComparator comparator = new FieldNameComparator();
			boolean hadParameters = false;
			final Field[] fields = c.getDeclaredFields();
			// Fields are sorted so the output order does not depend on the order getDeclaredFields
			// returns, which the reflection API does not guarantee; string-based equality relies
			// on a stable order.
			Arrays.sort(fields, comparator);
			for (final Field field : fields) {

				final int mods = field.getModifiers();
				if (!Modifier.isStatic(mods)) {
					Object value = null;
					try {
						value = ZalbenexFieldAccessor.get(this, field);
					} catch (final RuntimeException exception) {
						logger.warn("AbstractSerializableASMObject.toStringContent: Cannot access field " + field.getName(), exception);
						continue;
					}
					// Null fields are omitted entirely, so an object with a null field and one
					// lacking that field print the same.
					if (value != null) {
						// The opening bracket is written only before the first non-null field; a
						// class whose fields are all null or static adds nothing, not "[]".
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
	}

	/**
	 * @return a String representation of all fields of this object
	 */
	public final String toStringContent() {
		final StringBuilder result = new StringBuilder();
		toStringContent(result);
		return result.toString();
	}

	/**
	 * DateTime values are formatted using the DateHelper. String values are surrounded in quotes.
	 * 
	 * @param field the field whose transfer value is to be formatted
	 * @param value the transfer value that will be formatted as String
	 * @return the string representation of the given field's transfer value.
	 */
	protected String formatFieldValueForToString(final Field field, final Object value) {

		String result;
		if (value instanceof Date) {
			// Dates go through the debug formatter, so two dates that format the same compare as
			// equal even if their milliseconds differ.
			result = DateHelper.getInstance().formatDateTimeForDebugOutput((Date) value);
		} else if (value instanceof String) {
			// Quotes distinguish the string "null" or "5" from a null-like or numeric value of
			// another type in the output.
			result = "\"" + value + '"';
		} else {
			result = String.valueOf(value);
		}
		return result;
	}

	/**
	 * @return a string containing all fields and identification of the class of this object
	 * @see #toStringContent
	 */
	@Override
	public final String toString() {
		final StringBuilder result = new StringBuilder();
		toString(result);
		return result.toString();
	}

	/**
	 * Appends a string containing all fields and identification of the class of this object to the given buffer
	 * 
	 * @param buffer the {@link StringBuffer} to append the object's string representation to
	 */
	public final void toString(final StringBuffer buffer) {
		try {
			toString((Appendable) buffer);
		} catch (final IOException e) {
			throw new RuntimeException("Unexpected IO error when appending to a StringBuffer", e);
		}
	}

	/**
	 * Appends a string containing all fields and identification of the class of this object to the given buffer
	 * 
	 * @param buffer the {@link StringBuilder} to append the object's string representation to
	 */
	public final void toString(final StringBuilder buffer) {
		try {
			toString((Appendable) buffer);
		} catch (final IOException e) {
			throw new RuntimeException("Unexpected IO error when appending to a StringBuilder", e);
		}
	}

	/**
	 * Appends a string containing all fields and identification of the class of this object to the given buffer
	 * 
	 * @param buffer the {@link Appendable} to append the object's string representation to
	 */
	public final void toString(final Appendable buffer) throws IOException {
		// Output is the simple class name followed by the field content, e.g. a class Foo with
		// name="a" and count 3 gives Foo[count=3, name="a"] when those fields sort in that order.
		buffer.append(ClassHelper.getSimpleName(getClass().getName()));
		toStringContent(buffer);
	}

	/**
	 * Creates a clone of the AbstractBaseObject without any property change listeners.
	 * 
	 * @return clone of the object
	 */
	@Override
	public AbstractBaseObject clone() {
		try {
			// Object.clone copies every field shallowly, including the listener support, so the
			// copy's reference is cleared next to keep listeners of the original from receiving
			// the clone's events.
			final AbstractBaseObject clone = (AbstractBaseObject) super.clone();
			clone.propertyChangeSupport = null;
			return clone;
		} catch (final CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}

	/**
	 * Creates a flat clone of the AbstractBaseObject, not the content of the object will be copied.
	 * 
	 * @return clone of the object
	 */
	public AbstractBaseObject cloneFlat() {
		try {
			// Identical to clone here; subclasses override the two differently.
			final AbstractBaseObject clone = (AbstractBaseObject) super.clone();
			clone.propertyChangeSupport = null;
			return clone;
		} catch (final CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}

	/**
	 * Clones the object using serialization (slow). Do not use for normal cloning, just use the public Object Object.clone method.
	 * 
	 * @return clone of the object.
	 */
	public final AbstractBaseObject cloneBySerialization() {
		return (AbstractBaseObject) ObjectHelper.cloneBySerialization(this);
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
		// Order is lexicographic on toString, so it includes the class name and depends only on
		// non-null, accessible fields; any object, even of an unrelated type, can be compared.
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
		// Equality is by toString text only, so distinct instances with equal printed content are
		// equal, and an object of another class can be equal if it prints the same text.
		if ((o != null) && (toString().equals(o.toString()))) {
			return true;
		}
		return false;
	}

	/**
	 * Get the hash value for the object.
	 * 
	 * @return a hash value corresponding to this object's toString().
	 */
	@Override
	public int hashCode() {
		// Consistent with equals because both derive from the same toString; mutating a field
		// changes the hash, so such objects must not be changed while stored in hash-based
		// collections.
		return toString().hashCode();
	}

	// ********************************************
	// Helper methods
	// ********************************************

	/**
	 * Append the given value to the given {@link Appendable}. A {@link StringBuilder} gets the value appended directly, any other {@link Appendable} gets the
	 * {@link String} representation.
	 * 
	 * @param buffer the buffer to append to
	 * @param integer the {@link Integer} to append
	 */
	protected final void append(final Appendable buffer, final int integer) throws IOException {
		// StringBuilder gets the primitive append to avoid creating an intermediate String; other
		// Appendables only accept character sequences.
		if (buffer instanceof StringBuilder) {
			((StringBuilder) buffer).append(integer);
		} else {
			buffer.append(Integer.toString(integer));
		}
	}

	/**
	 * Append the given object to the given {@link Appendable}. A {@link StringBuilder} gets the object appended directly, any other {@link Appendable} gets
	 * the {@link String} representation.
	 * 
	 * @param buffer the buffer to append to
	 * @param object the {@link Object} to append
	 */
	protected final void append(final Appendable buffer, final Object object) throws IOException {
		// String.valueOf turns null into the text "null" instead of failing.
		if (buffer instanceof StringBuilder) {
			((StringBuilder) buffer).append(object);
		} else {
			buffer.append(String.valueOf(object));
		}
	}
}

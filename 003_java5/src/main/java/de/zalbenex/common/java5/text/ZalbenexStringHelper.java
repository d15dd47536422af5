package de.zalbenex.common.java5.text;

import de.zalbenex.common.java5.javautil.IBaseObject;
import de.zalbenex.common.java5.javautil.IZalbenexTransferObject;
import de.zalbenex.common.java5.lang.ClassHelper;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;

/**
 * A common class for the helpers for {@link java.lang.String} objects.
 */
public final class ZalbenexStringHelper {

	/** This class provides only static methods. */
	private ZalbenexStringHelper() {
	}

	/**
	 * Return the string representation of the contents of the passed-in object.
	 * If the object is a collection -- which would include collections like
	 * {@link java.util.List}, {@link java.util.Set}, and
	 * {@link java.util.Queue}s -- then the string representation will contain
	 * the contents of the collection. If the object is an array then the string
	 * representation will contain the contents of the array. Otherwise this
	 * method will just defer to the object's toString() method.
	 * 
	 * @param obj
	 *            The object to get the string representation from
	 * @param maxElements
	 *            the maximum number of elements to consider during the string
	 *            creation
	 * @return A string representation of the passed-in object.
	 */
	public static String toString(final Object obj, final int maxElements) {
		final StringBuilder buffer = new StringBuilder();

		appendToString(buffer, obj, maxElements);

		return buffer.toString();
	}

	/**
	 * Invokes {@link #appendToString(Appendable, Object, int)} with a
	 * {@link StringBuffer} as {@link Appendable}. Since
	 * {@code StringBuffer.append(...)} does not throw {@link IOException}s.
	 * This methods also doesn't throw them.
	 * 
	 * @param buffer
	 *            The buffer to append into.
	 * @param obj
	 *            The object to get the string representation from.
	 * @param maxElements
	 *            the maximum number of elements to consider during the string
	 *            creation
	 * @throws RuntimeException
	 *             If any {@link IOException} occurs.
	 */
	public static void appendToString(final StringBuffer buffer, final Object obj, final int maxElements) {
		try {
			// The cast picks the Appendable overload; without it this call would recurse into
			// itself.
			appendToString((Appendable) buffer, obj, maxElements);
		} catch (final IOException e) {
			throw new RuntimeException("Unexpected IO error when writing to a StringBuffer", e);
		}
	}

	/**
	 * Invokes {@link #appendToString(Appendable, Object, int)} with a
	 * {@link StringBuilder} as {@link Appendable}. Since
	 * {@code StringBuilder.append(...)} does not throw {@link IOException}s.
	 * This methods also doesn't throw them.
	 * 
	 * @param buffer
	 *            The buffer to append into.
	 * @param obj
	 *            The object to get the string representation from.
	 * @param maxElements
	 *            the maximum number of elements to consider during the string
	 *            creation
	 * @throws RuntimeException
	 *             If any {@link IOException} occurs.
	 */
	public static void appendToString(final StringBuilder buffer, final Object obj, final int maxElements) {
		try {
			appendToString((Appendable) buffer, obj, maxElements);
		} catch (final IOException e) {
			throw new RuntimeException("Unexpected IO error when writing to a StringBuilder", e);
		}

	}

	/**
	 * Return the string representation of the contents of the passed-in object.
	 * If the object is a collection -- which would include collections like
	 * {@link java.util.List}, {@link java.util.Set}, and
	 * {@link java.util.Queue}s -- then the string representation will contain
	 * the contents of the collection. If the object is an array then the string
	 * representation will contain the contents of the array. Otherwise this
	 * method will just defer to the object's toString() method.
	 * 
	 * @param appendable
	 *            The {@link Appendable} object to write the string to.
	 * @param obj
	 *            The object to get the string representation from.
	 * @param maxElements
	 *            the maximum number of elements to consider during the string
	 *            creation
	 * @throws IOException
	 *             If an IO error occurrs at the given appendable.
	 */
	public static void appendToString(final Appendable appendable, final Object obj, final int maxElements)
			throws IOException {

		if (obj == null) {
			// Null is written as the text "null" and is never dereferenced.
			appendable.append(String.valueOf(obj));
			return;
		}

		// The StringBuffer overload of toStringContent can be used only when the target really is
		// a StringBuffer; otherwise the object falls through to the checks below.
		if (obj instanceof IZalbenexTransferObject && appendable instanceof StringBuffer) {
			final IZalbenexTransferObject transferobj = (IZalbenexTransferObject) obj;
			transferobj.toStringContent((StringBuffer) appendable);
			return;
		}

		if (obj instanceof IBaseObject) {
			((IBaseObject) obj).toStringContent(appendable);
			return;
		}

		if (obj instanceof Collection<?>) {
			final Collection<?> coll = (Collection<?>) obj;
			if (!coll.isEmpty()) {

				// The header always shows the full size, even when maxElements cuts the listing
				// short. For example three elements with maxElements 2 give "(3 elements:[a], [b]
				// 1 more elements ...)".
				appendable.append('(').append(Integer.toString(coll.size())).append(" elements:");

				int curElements = 0;
				for (final Object curElem : coll) {
					// A negative maxElements means no limit; zero lists no elements, only the
					// header and the remaining count.
					if (maxElements >= 0 && curElements >= maxElements) {
						appendable.append(' ');
						appendable.append(Integer.toString(coll.size() - maxElements));
						appendable.append(" more elements ...");
						break;
					}

					if (curElements > 0) {
						appendable.append(", ");
					}

					appendable.append('[');
					// Nested elements recurse with the same limit, so the limit applies per level
					// and not to the total.
					appendToString(appendable, curElem, maxElements);
					appendable.append(']');

					curElements++;
				}

				appendable.append(')');

			} else {
				appendable.append("[empty collection]");
			}
			return;
		}

		if (obj.getClass().isArray()) {
			// The elements are read with Array, so primitive arrays such as int[] work too.
			final int length = Array.getLength(obj);

			// The header has the form "String[3]: " built from the simple component type name and
			// the length.
			appendable.append(
					ClassHelper.getSimpleName(obj.getClass().getComponentType().getName()))
					.append('[').append(Integer.toString(length))
					.append("]: ");

			int curElements = 0;
			for (int i = 0; i < length; i++) {
				final Object curElem = Array.get(obj, i);
				if (maxElements >= 0 && curElements >= maxElements) {
					appendable.append(' ');
					appendable.append(Integer.toString(length - maxElements));
					appendable.append(" more elements ...");
					break;
				}

				if (curElements > 0) {
					appendable.append(", ");
				}

				appendable.append('[');
				appendToString(appendable, curElem, maxElements);
				appendable.append(']');

				curElements++;
			}
			return;
		}

		appendable.append(obj.toString());
	}

	/**
	 * Trims a string to a given length. Uses "..." if the string is shortened.
	 * 
	 * @param message
	 *            The message.
	 * @param maxLength
	 *            The maximum length of the message.
	 * @return The trimmed message.
	 */
	public static String trimToLength(final String message, final int maxLength) {
		String ret;
		// The result is at most maxLength characters: for example "abcdefghij" with maxLength
		// 8 keeps 5 characters and gives "abcde...".
		if (message.length() > maxLength) {
			// A maxLength below 3 leaves no room for any character before the "...".
			if (maxLength >= 3)
				ret = message.substring(0, maxLength - 3) + "...";
			else
				ret = "...";
		} else
			ret = message;

		return ret;
	}
}

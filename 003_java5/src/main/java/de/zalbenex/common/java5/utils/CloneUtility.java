package de.zalbenex.common.java5.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * This class can be used to duplicate objects in memory.
 */
public final class CloneUtility {

	/** The standard logger. */
	private static final Logger logger = Logger.getLogger(CloneUtility.class);

	/** No instance for the utility. */
	private CloneUtility() {
	}

	/**
	 * Clones an object (see below for restrictions on which objects can be
	 * cloned) by serializing and deserializing it.
	 * 
	 * @param obj
	 *            The object to clone. An object MUST be serializable for being
	 *            deep-cloned.
	 * @return The cloned object, or null if obj is null. If the call to this
	 *         method is successful, the returned object should have exactly the
	 *         same values as the one supplied via the parameter, but intstead
	 *         of referencing the same objects in memory, the references are
	 *         freshly created. E.g.
	 * 
	 *         <pre>   
	 * 
	 *    assert String.valueOf(CloneUtility.clone("test")).equals(&quot;test&quot;);
	 *    assert CloneUtility.clone(&quot;test&quot;).hashCode() == &quot;test&quot;.hashCode();
	 *    assert CloneUtility.clone(&quot;test&quot;) != &quot;test&quot;;
	 * </pre>
	 * 
	 * @exception IllegalArgumentException
	 *                If there was an error during cloning e.g. the
	 *                given obj can't be cloned (not serializable).
	 */
	public static Object clone(final Object obj) {
		if (obj == null) {
			return null;
		}

		// perform the clone
		ObjectOutputStream outputStream = null;
		ObjectInputStream inputStream = null;

		Object retObj;
		try {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			outputStream = new ObjectOutputStream(byteArrayOutputStream);
			// The whole object graph must be Serializable; otherwise writeObject throws and the
			// error is turned into IllegalArgumentException.
			outputStream.writeObject(obj);
			// Flush is needed before toByteArray so that all buffered data is in the byte array.
			outputStream.flush();

			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					byteArrayOutputStream.toByteArray());
			inputStream = new ObjectInputStream(byteArrayInputStream);
			// Deserialization creates new instances, but readResolve, for example on enums, can
			// return shared ones.
			retObj = inputStream.readObject();
		} catch (final Exception e) {
			logger.error("CloneUtility.clone(...): Exception in object cloner: ", e);
			throw new IllegalArgumentException(e);
		} finally {
			// A failure closing the output stream skips closing the input stream; both are
			// in-memory streams.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (final IOException e) {
				logger.error("CloneUtility.clone(...): Failed to close streams", e);
			}
		}

		return retObj;
	}

}

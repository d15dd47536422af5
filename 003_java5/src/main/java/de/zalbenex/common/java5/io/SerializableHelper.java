package de.zalbenex.common.java5.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * A helper with some methods to investigate serializable objects.
 * 
 */
public final class SerializableHelper {
	/** The logger of this class. */
	private static final Logger		logger		= Logger.getLogger(SerializableHelper.class);
	/** The only instance of this class. */
	private static final SerializableHelper	instance	= new SerializableHelper();

	/** Disable the default constructor. */
	private SerializableHelper() {}

	/**
	 * Gets the only instance of this class.
	 * 
	 * @return the only instance of this class
	 */
	public static SerializableHelper getInstance() {
		return instance;
	}

	/**
	 * Checks, whether an object is really serializable.
	 * 
	 * @param pObjectToTest
	 *            The object that should be checked
	 * @param pErrorMessage
	 *            An optional {@link StringBuffer} where an error message will be appended, if the object is
	 *            not serializable
	 * @return <code>true</code>, iff the object could be written to a temporary object stream
	 */
	public final boolean isSerializable(final Serializable pObjectToTest, final StringBuffer pErrorMessage) {
		boolean result = true;
		ByteArrayOutputStream tempByteOut = null;
		ObjectOutputStream tempObjectOut = null;
		try {
			tempByteOut = new ByteArrayOutputStream();
			// Serialization goes into an in-memory buffer that is discarded, so the only result of
			// the trial is whether writeObject throws.
			tempObjectOut = new ObjectOutputStream(tempByteOut);
			tempObjectOut.writeObject(pObjectToTest);
		} catch (IOException ioEx) {
			// NotSerializableException is an IOException, so a non-serializable member anywhere in
			// the graph lands here.
			result = false;
			logger.debug("SerializableHelper.isSerializable: Object is not serializable: " + pObjectToTest + ", message=" + ioEx);
			if (pErrorMessage != null) {
				// The message is appended, not replaced, so a reused buffer collects messages from
				// several checks.
				pErrorMessage.append(ioEx.getLocalizedMessage());
			}
		} finally {

			try {
				if (tempObjectOut != null) {
					// Each stream is closed separately, and a failure while closing is only
					// logged, so it never changes the result.
					tempObjectOut.close();
				}
				if (tempByteOut != null) {
					tempByteOut.close();
				}
			} catch (Exception e) {
				logger.warn("SerializableHelper.isSerializable: Could not close streams", e);
			}
		}
		return result;
	}

	/**
	 * Checks, whether an object is really serializable.
	 * 
	 * @param pObjectToTest
	 *            The object that should be checked
	 */
	public final void checkIsSerializable(final Serializable pObjectToTest) {
		// A fresh buffer is used so that the exception text holds only the message from this
		// check.
		final StringBuffer errorMsg = new StringBuffer();
		if (!isSerializable(pObjectToTest, errorMsg)) {
			throw new UnsupportedOperationException(errorMsg.toString());
		}
	}
}

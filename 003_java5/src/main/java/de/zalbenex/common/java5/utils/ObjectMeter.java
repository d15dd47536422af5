package de.zalbenex.common.java5.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * Utility Class that can be used for calculating the size of a Java Object.
 *
 */
public final class ObjectMeter {

	/** The log4j logger to use. */
	private static final Logger LOGGER = Logger.getLogger( ObjectMeter.class );

	/** Singleton instance of this class. */
	private static final ObjectMeter INSTANCE = new ObjectMeter( );

	/**
	 * Default constructor.
	 */
	private ObjectMeter() {
	    //nothing to do for the constructor...
	}

	/**
	 * Returns the single instance of this class.
	 *
	 * @return the single instance of this class.
	 */
	public static ObjectMeter getInstance() {
	    return INSTANCE;
	}


	/**
	 * Returns the serialized size of a specific object. If an error appears -1
	 * will be returned.
	 * If the specified object is null -1 will be returned.
	 *
	 * @param o
	 * @return the size of the given object in bytes.
	 */
	public final int getObjectSize(final Object o) {
		// A result of -1 covers both null input and any serialization failure, for example an
		// object that is not Serializable.
		if (o == null) {
			return -1;
		}

		try {

			final ByteArrayOutputStream baos = new ByteArrayOutputStream( );
			final ObjectOutputStream bodys = new ObjectOutputStream( baos );
			bodys.writeObject( o );

			// The size counts the serialization stream header as well as the object's data.
			final byte[] buf = baos.toByteArray( );

			bodys.close( );
			baos.close( );

			return buf.length;
		} catch (final Exception ex) {
			LOGGER.error( "Unexpected error occurred", ex );
		}

		return -1;
	}
}

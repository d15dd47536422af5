package de.zalbenex.common.java5.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * Utility-class for calculating MD5 checksums.
 *
 */
public final class MD5Util {

	/** The log4j logger to use. */
	private static final Logger LOGGER = Logger.getLogger( MD5Util.class );

	/**
	 * Private constructor.
	 */
	private MD5Util() { }

	/**
	 * Calculates a MD5 algorithm for a given byte array.
	 *
	 * @param bytes
	 * @return the MD5 hash for the given byte array.
	 */
	public static byte[] calculateMD5(final byte[] bytes) {
		try {
			// A new MessageDigest is obtained on each call, so no digest state is shared between
			// threads.
			final MessageDigest md = MessageDigest.getInstance( "MD5" );
			return md.digest( bytes );
		} catch (final NoSuchAlgorithmException e) {
			LOGGER.error( "MD5Util.calculateMD5(...): MD5 algorithm is not available!", e );

			// Callers must expect null whenever MD5 is unavailable; the string variants pass this
			// on as null.
			return null;
		}
	}

	/**
	 * Calculates a MD5 algorithm for a given file.
	 *
	 * @param file
	 * @return the MD5 hash for the given file.
	 */
	public static byte[] calculateMD5(final File file) {
		MappedByteBuffer byteBuffer;
		//read into memory
		try (final FileInputStream fis = new FileInputStream( file )) {
			final FileChannel fc = fis.getChannel( );
			// The whole file is mapped and loaded, so its length is bounded by what a single
			// mapping and byte array can hold.
			byteBuffer = fc.map( FileChannel.MapMode.READ_ONLY, 0, file.length( ) ).load( );
		} catch (final IOException ex) {
			LOGGER.error( "MD5Util.calculateMD5(...): Unable to read file into memory.", ex );

			return null;
		}

		// The buffer is copied out after the stream has closed; the mapping itself stays usable
		// after the channel closes.
		final byte[] content = new byte[byteBuffer.capacity( )];
		byteBuffer.get( content );

		return calculateMD5( content );
	}

	/**
	 * Calculates a MD5 algorithm for a given byte array.
	 *
	 * @param bytes
	 * @return the HEX-String containing the MD5 hash for the given byte array.
	 */
	public static String calculateMD5asString(final byte[] bytes) {
		final byte[] result = calculateMD5( bytes );
		if (result == null) {
			return null;
		}

		return toHexString( result );
	}

	/**
	 * Calculates a MD5 algorithm for a given file.
	 *
	 * @param file
	 * @return the HEX-String containing the MD5 hash for the given file.
	 */
	public static String calculateMD5asString(final File file) {
		final byte[] result = calculateMD5( file );
		if (result == null) {
			return null;
		}

		return toHexString( result );
	}

	/**
	 * Generates a String out of a byte array.
	 *
	 * @param bytes
	 * @return the String generated out of the bytes in the array.
	 */
	private static String toHexString(final byte[] bytes) {
		final StringBuilder sb = new StringBuilder( );
		for (int i = 0; i < bytes.length; i ++) {
			// Each byte becomes two hex digits, so a 16-byte MD5 digest gives a 32-character
			// string.
			final String help = HexCodeUtility.toString( bytes[i], 2, false );
			sb.append( help );
		}

		return sb.toString( );
	}
}

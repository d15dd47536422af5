package de.zalbenex.common.java5.globalproperties;

/**
 * Character encodings that are known to the applications.
 * 
 */
public enum CharacterEncoding {

	/** Our standard encodings for international texts. */
	UTF_8("UTF-8"),
	/**
	 * Only these two names are offered, and each is a standard charset name, so stream and reader
	 * constructors that take a charset name accept them.
	 */
	ISO_8859_1("ISO-8859-1");

	/** The name of the encoding that is usable in Streaming constructors. */
	private String	encodingName;

	/**
	 * Initializes the instance.
	 * 
	 * @param pEncodingName
	 *            The name of the character encoding
	 */
	private CharacterEncoding(final String pEncodingName) {
		encodingName = pEncodingName;
	}

	/**
	 * Returns the name of the encoding that is usable in Streaming constructors.
	 * 
	 * @return the name of the encoding that is usable in Streaming constructors
	 */
	public final String getEncodingName() {
		// Always the fixed name given at declaration and never null, because the field is only
		// assigned in the constructor.
		return encodingName;
	}
}

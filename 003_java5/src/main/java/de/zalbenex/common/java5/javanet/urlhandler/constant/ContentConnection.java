package de.zalbenex.common.java5.javanet.urlhandler.constant;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A URL connection with restricted functionality that delivers predefined content.
 * 
 */
final class ContentConnection extends URLConnection {

	/** The stored data for the connection. */
	final byte[]	content;

	/**
	 * Initializes an instance of this class.
	 * 
	 * @param url
	 *            the url
	 * 
	 * @throws IOException
	 *             In case of no content available on the URL, you will get an IO exception
	 */
	public ContentConnection(final URL url) throws IOException {
		super(url);
		// Content is looked up once, when the connection is built, so bytes added later do not
		// reach this connection.
		content = Handler.getContent(url);
		if (content == null) {
			throw new IOException("No predefined content at the URL " + url);
		}
	}

	/** This method does nothing. */
	@Override
	public final void connect() {
		// do nothing, because everything is already connected due to the used constructor
	}

	/**
	 * Gets the input stream which delivers the data that was set for this URL.
	 * 
	 * @return the input stream which delivers the data that was set for this URL
	 */
	@Override
	public final InputStream getInputStream() {
		// Each call returns a new stream over the same array, so callers can read the content
		// again from the start.
		return new ByteArrayInputStream(content);
	}
}

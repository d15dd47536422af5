package de.zalbenex.common.java5.javanet.urlhandler.constant;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * A URL handler that can store and retrieve static URL contents.
 * <p>
 * It is installed by the URL handler initialization through the system property
 * <code>java.protocol.handler.pkgs=de.zalbenex.common.java5.javanet.urlhandler</code>.
 * </p>
 * 
 */
public class Handler extends URLStreamHandler implements INoObfuscateClassName {

	/** The map of contents to resolve. */
	private static Map	contents		= new HashMap();
	/** The lock object for resolving contents. */
	private static final Object	lock			= new Object();

	/**
	 * Opens a connection to a predefined in-memory content.
	 * 
	 * @param url
	 *            the url
	 * 
	 * @return A connection that can be queried for data.
	 * 
	 * @throws IOException
	 *             In case of no content available on the URL, you will get an IO exception
	 * 
	 * @see java.net.URLStreamHandler#openConnection(java.net.URL)
	 */
	@Override
	protected URLConnection openConnection(final URL url) throws IOException {
		// The constructor already throws IOException when there is no content, so the assertion
		// only guards that behaviour.
		final URLConnection result = new ContentConnection(url);
		assert ((ContentConnection) result).content != null : "no content, but no IOException was thrown";
		return result;
	}

	/**
	 * Clears the contents that should be delivered to the client.
	 * 
	 */
	public static void clearContents() {
		synchronized (lock) {
			contents.clear();
		}

	}

	/**
	 * Adds the given contents to the registered contents.
	 * 
	 * @param url
	 *            The URL name of the content to add. It must use the protocol <code>constant</code>.
	 * @param registeredContent
	 *            The content to add for that URL
	 */
	public static void addContent(final URL url, final byte[] registeredContent) {
		synchronized (lock) {
			// The keys are URLs, so lookups use URL.equals. A second add for the same URL replaces
			// the earlier bytes, and the array is stored without being copied.
			contents.put(url, registeredContent);
		}
	}

	/**
	 * Gets the contents for a registered URL.
	 * 
	 * @param url
	 *            the url
	 * 
	 * @return the content or <code>null</code> if nothing is registered for that URL
	 */
	public static byte[] getContent(final URL url) {
		synchronized (lock) {
			// Access is serialized through lock because the map is a plain HashMap that is shared
			// by every thread.
			return (byte[]) contents.get(url);
		}
	}
}

package de.zalbenex.common.java5.javanet.urlhandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.javanet.urlhandler.constant.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** constant: URLs deliver the bytes registered for them. */
public class ZalbenexUrlHandlerInitTest {

	@Test
	public void registeredContentIsReadThroughTheUrl() throws Exception {
		ZalbenexUrlHandlerInit.initialize();
		ZalbenexUrlHandlerInit.initialize(); // a second call changes nothing
		// The package is appended to the property; a second copy would show up as "|package|", so
		// the repeat call added nothing.
		assertTrue(System.getProperty("java.protocol.handler.pkgs").endsWith("de.zalbenex.common.java5.javanet.urlhandler"));
		assertTrue(!System.getProperty("java.protocol.handler.pkgs").contains("|de.zalbenex.common.java5.javanet.urlhandler|"));

		final URL url = new URL("constant:///data/answer.bin");
		final byte[] content = { 4, 2, -1 };
		// The content stays registered for the URL text until clearContents is called.
		Handler.addContent(url, content);
		// a URL built later from the same text finds the same content, and each stream starts anew
		for (int i = 0; i < 2; i++) {
			final InputStream in = new URL("constant:///data/answer.bin").openStream();
			assertArrayEquals(content, in.readAllBytes());
			in.close();
		}

		// Clearing removes every entry, so opening the URL now throws IOException.
		Handler.clearContents();
		try {
			url.openStream();
			fail("no content is registered any more");
		} catch (IOException expected) {
			// expected
		}
	}
}

/*
 * Checks that Base64OutputStream writes exactly what the JDK MIME encoder produces, that
 * Base64InputStream reads it back, and that malformed input fails with IOException.
 */
package de.zalbenex.common.java5.utils.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.junit.Test;

/** Base64 streams write and read standard base64. */
public class Base64StreamTest {

	@Test
	public void roundTripWithLineBreaksAndPadding() throws Exception {
		// Lengths 0, 49 and 98: 49 mod 3 = 1 needs two padding characters, 98 mod 3 = 2 needs one,
		// and 98 bytes become 132 characters, more than one MIME line.
		for (int length = 0; length < 100; length += 49) { // 0, 49 (two pads), 98 (one pad)
			final byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				data[i] = (byte) (i * 37);
			}
			final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
			final Base64OutputStream out = new Base64OutputStream(encoded);
			out.write(data);
			// Closing writes the last partial group with its padding, so the text is complete only
			// afterwards.
			out.close();
			final String text = encoded.toString("US-ASCII");
			assertEquals(Base64.getMimeEncoder().encodeToString(data), text);

			final Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(encoded.toByteArray()));
			assertArrayEquals(data, in.readAllBytes());
			// Once the end is reached, further reads keep returning -1.
			assertEquals(-1, in.read());
			in.close();
		}
	}

	@Test
	public void badStreamsAreRefused() throws Exception {
		// A truncated group, an illegal character, padding inside a group and data after padding
		// are each refused.
		for (String bad : new String[] { "TWF", "TW*u", "AB=C", "TQ==TWFu" }) {
			try {
				new Base64InputStream(new ByteArrayInputStream(bad.getBytes("US-ASCII"))).readAllBytes();
				fail(bad);
			} catch (IOException expected) {
				// expected
			}
		}
	}
}

/*
 * Decodes Base64 text from the wrapped stream one byte per read() call. When the byte buffer is
 * used up, it gathers the next four alphabet or '=' characters, skipping CR and LF, and turns them
 * into one to three bytes. The buffer, pos and eof fields carry this state between calls. A
 * character outside the alphabet, a trailing incomplete group, or any data after a padded group
 * raises IOException.
 */
package de.zalbenex.common.java5.utils.base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Base64 Input Stream
 */
public class Base64InputStream extends InputStream {

    private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static char PAD_CHAR = '=';

    /** the enclosed stream */
    private final InputStream in;

    /** buffer contain unreaded decoded bytes */
    private int[] buffer;

    /** position in the buffer - already readed 'bytes' */
    private int pos = 0;

    /** shows the end of stream */
    private boolean eof = false;

    /**
     * Creates a new Base64InputStream instance
     * 
     * @param in
     *            the stream to read encoded data from
     */
    public Base64InputStream(final InputStream in) {
        this.in = in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        // A null buffer means nothing has been decoded yet.
        if (null == buffer || pos == buffer.length) {
            if (eof) {
                return -1;
            }

            int b;
            char[] chars = new char[4];
            int i = 0;
            while (true) {
                b = in.read();

                // check for the end of stream
                if (-1 == b) {
                    // The stream ended partway through a four-character group.
                    if (0 != i) {
                        throw new IOException("Bad base64 stream");
                    }

                    buffer = new int[] {};
                    eof = true;
                    break;
                }

                // exception if it's a bad character
                char c = (char)b;
                if ((ALPHABET.indexOf(c) != -1) || (c == PAD_CHAR)) {
                    chars[i++] = (char)b;
                } else if ((c != '\r') && (c != '\n')) {
                    throw new IOException("Bad base64 stream");
                }

                if (i < 4) {
                    continue;
                }

                // fill the buffer
                boolean padding = false;
                // Padding may only trail the group, so a non-pad character after '=' (as in
                // "AB=C") is rejected.
                for (int k = 0; k < 4; k++) {
                    if (chars[k] == PAD_CHAR) {
                        if (!padding) {
                            padding = true;
                        }
                    } else if (padding) {
                        throw new IOException("Bad base64 stream");
                    }
                }

                int bl = 3;
                if (chars[3] == PAD_CHAR) {
                    // A padded group must be the last one, so anything after it is an error.
                    int k = in.read();
                    if (k != -1) {
                        throw new IOException("Bad base64 stream");
                    }
                    eof = true;
                    if (chars[2] == PAD_CHAR) {
                        // Two pad characters leave 8 data bits, as in "QQ==", which decodes to one
                        // byte.
                        bl = 1;
                    } else {
                        bl = 2;
                    }
                }

                int v = 0;
                for (i = 0; i < 4; i++) {
                    if (chars[i] != PAD_CHAR) {
                        // Each character adds 6 bits to a 24-bit value, e.g. "TWFu" is 19,22,5,46,
                        // giving 0x4D616E.
                        v |= (ALPHABET.indexOf(chars[i])) << (6 * (3 - i));
                    }
                }

                buffer = new int[bl];

                for (i = 0; i < bl; i++) {
                    // The bytes are taken high first, so 0x4D616E yields 77, 97, 110.
                    buffer[i] = ((v >>> (8 * (2 - i))) & 0xFF);
                }

                break;
            }

            // to avoid endless loop
            if (0 == buffer.length) {
                // Since eof is already set, later calls return -1 at the eof check.
                buffer = null;
                return -1;
            }

            pos = 0;
        }

        // Values lie in 0..255 because of the 0xFF mask.
        return buffer[pos++];
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        this.in.close();
    }
}

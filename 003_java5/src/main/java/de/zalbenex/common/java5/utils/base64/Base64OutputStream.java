package de.zalbenex.common.java5.utils.base64;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A Base64 Output Stream
 */
public class Base64OutputStream extends OutputStream {

    private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static char PAD_CHAR = '=';

    private OutputStream out = null;

    /**
     * to store unwritten(not enough for 24bits) data
     */
    private int bits = 0;

    /**
     * how many bytes in "bits" variable
     */
    private int count = 0;

    private int charsOnLine = 0;

    /**
     * 0 - unlimited
     */
    private int maxLineLength = 0;

    /**
     * Creates a new Base64OutputStream instance.
     * By default MAXLINELENGTH=76 characters on line.
     * 
     * @param out
     *            the stream to write encoded data to
     */
    public Base64OutputStream(final OutputStream out) {
        this(out, 76);
    }

    /**
     * Creates a new Base64OutputStream instance.
     * 
     * @param out
     *            the stream to write encoded data to
     * @param maxLineLength
     *            max line length
     */
    public Base64OutputStream(final OutputStream out, final int maxLineLength) {
        this.out = out;
        this.maxLineLength = maxLineLength;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(final int b) throws IOException {
        // Bytes are packed from the high end of a 24-bit word: the first byte goes to bits 16-23,
        // the second to bits 8-15 and the third to bits 0-7.
        bits |= ((b & 0xff) << (16 - (count << 3)));
        count++;
        if (count == 3) {
            commit();
        }
    }

    /**
     * Closes its and enclosed stream
     * 
     * @exception IOException
     *                when the stream can't be closed
     */
    @Override
    public void close() throws IOException {
        // commit the last incomplete 24 bits if it presents
        commit();
        out.close();
    }

    /**
     * Writes remaining incomplete 24bits to a stream as a 4 bytes sequence
     */
    protected void commit() throws IOException {
        if (count > 0) {
            // The line break is written before a group and only when the line is already full, so
            // the output never ends with a trailing CRLF. The break falls on a group boundary only
            // when the limit is a multiple of 4.
            if ((maxLineLength > 0) && (charsOnLine == maxLineLength)) {
                out.write("\r\n".getBytes());
                charsOnLine = 0;
            }
            // Each shift isolates one 6-bit field of the 24-bit word. For example, 0x4D616E
            // becomes the characters "TWFu".
            char c0 = ALPHABET.charAt((bits << 8) >>> 26);
            char c1 = ALPHABET.charAt((bits << 14) >>> 26);
            // With one pending byte, the output is two characters plus "=="; with two pending
            // bytes, it is three characters plus "=".
            char c2 = (count < 2) ? PAD_CHAR : ALPHABET.charAt((bits << 20) >>> 26);
            char c3 = (count < 3) ? PAD_CHAR : ALPHABET.charAt((bits << 26) >>> 26);
            out.write(c0);
            out.write(c1);
            out.write(c2);
            out.write(c3);
            charsOnLine += 4;
            count = 0;
            bits = 0;
        }
    }
}

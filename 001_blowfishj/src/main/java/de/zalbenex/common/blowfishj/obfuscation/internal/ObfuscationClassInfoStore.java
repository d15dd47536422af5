/*
 * Stores a set of class-name mappings in a file as UTF-8 text that is gzip-compressed and then
 * Blowfish-encrypted, and reads such a file back from a URL by undoing those steps in reverse
 * order. Both directions build their key through createKey, so a file can be read back only while
 * that helper yields the same bytes as when it was written. The text comes from
 * getStringRepresentation and is rebuilt by the set's String constructor, so those two forms must
 * stay compatible.
 */
package de.zalbenex.common.blowfishj.obfuscation.internal;

import de.zalbenex.common.blowfishj.KeyGenerationHelper;
import de.zalbenex.common.java5.utils.obfuscation.internal.ObfuscationClassInfoSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

import net.sourceforge.blowfishj.streams.BlowfishInputStream;
import net.sourceforge.blowfishj.streams.BlowfishOutputStream;

import org.apache.log4j.Logger;

public class ObfuscationClassInfoStore {

    private final static Logger LOG = Logger.getLogger(ObfuscationClassInfoStore.class);

    /**
     * @param information The information to encrypt and store
     * @param fileToStore The file to store the information in
     */
    @SneakyThrows
    public void storeInformation (ObfuscationClassInfoSet information, File fileToStore) {
        final String stringRepresentation = information.getStringRepresentation ();
        final byte[] byteRepresentation = stringRepresentation.getBytes ("UTF-8");

        LOG.debug ("ObfuscationClassInfoStore.storeInformation(...): byte representation: " + byteRepresentation);

        FileOutputStream fos = null;
        BlowfishOutputStream bos = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            fos = new FileOutputStream (fileToStore);
            final byte[] key = createKey ();
            // The gzip stream wraps the Blowfish stream, so data is compressed first and encrypted
            // second; readInformation must unwrap in the opposite order.
            bos = new BlowfishOutputStream (key, 0, key.length, fos);
            gzipOutputStream = new GZIPOutputStream (bos);
            gzipOutputStream.write (byteRepresentation);
        } finally {
            // Closing the outermost gzip stream writes the gzip trailer and passes the close down
            // to the Blowfish stream; without it the stored archive would be truncated and fail to
            // decompress.
            if (gzipOutputStream != null) {
                gzipOutputStream.close ();
            }
            if (fos != null) {
                fos.close ();
            }
        }

    }

    /**
     * @param url The location to read the encrypted information from
     * @return The obfuscation class info set
     */
    @SneakyThrows
    public ObfuscationClassInfoSet readInformation (URL url) {

        if (url == null) {
            throw new IllegalArgumentException ("No URL provided to read the information");
        }

        final byte[] key = createKey ();

        InputStream fis = null;
        BlowfishInputStream bis = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream bos = null;

        try {
            fis = url.openStream ();
            // Decrypts with the same key first, then decompresses, mirroring the write order.
            bis = new BlowfishInputStream (key, 0, key.length, fis);
            gzipInputStream = new GZIPInputStream (bis);
            bos = new ByteArrayOutputStream ();

            // Read the available bytes in chunks, otherwise go on byte by byte
            // until the end of the stream is reached.
            while (true) {
                int available;
                // While available() reports more than one byte, that many bytes are read as one
                // chunk; for example, with available 5 the five-byte array must be filled
                // completely, otherwise an IOException stops the read. At 0 or 1, a single read()
                // decides: -1 ends the loop, any other value is kept and the chunk loop runs
                // again.
                while ((available = gzipInputStream.available ()) > 1) {
                    final byte[] bytes = new byte[available];
                    final int read = gzipInputStream.read (bytes);
                    if (read != available) {
                        throw new IOException ("We could not read the available " + available + " bytes, but only " + read);
                    }
                    bos.write (bytes);
                }

                int theLastByte;
                if ((theLastByte = gzipInputStream.read ()) < 0) {
                    break;
                }
                bos.write (theLastByte);
            }

            // Closing a ByteArrayOutputStream does not discard its content, so toByteArray still
            // returns every collected byte.
            bos.close ();

            byte[] result = bos.toByteArray ();

            final String resString = new String (result, "UTF-8");
            return new ObfuscationClassInfoSet (resString);
        } finally {
            if (fis != null) {
                fis.close ();
            }
        }
    }

    /**
     * Builds a new ten-byte key on each call, filled entirely from KeyGenerationHelper; writing
     * and reading share this sequence, so changing any entry or its order makes existing files
     * unreadable.
     */
    private static byte[] createKey () {

        final byte[] key = new byte[10];
        key[0] = KeyGenerationHelper.enquiry ();
        key[1] = KeyGenerationHelper.getC ();
        key[2] = KeyGenerationHelper.getQ ();
        key[3] = KeyGenerationHelper.getA ();
        key[4] = KeyGenerationHelper.getU ();
        key[5] = KeyGenerationHelper.getW ();
        key[6] = KeyGenerationHelper.getI ();
        key[7] = KeyGenerationHelper.getA ();
        key[8] = KeyGenerationHelper.getP ();
        key[9] = KeyGenerationHelper.getP ();

        return key;

    }

}

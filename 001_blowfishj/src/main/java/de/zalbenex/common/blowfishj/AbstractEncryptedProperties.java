/*
 * Extends Properties with two loaders that open a URL connection or a file, pass the raw stream
 * and key to the subclass's loadFromEncryptedStream to decrypt and parse it, and close the stream
 * afterwards. Writing goes only through the subclass's storeToEncryptedStream. Errors while
 * decrypting or parsing are logged as warnings and rethrown as IOException, which @SneakyThrows
 * lets escape although no throws clause is declared.
 */
package de.zalbenex.common.blowfishj;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * The class {@link AbstractEncryptedProperties} provides methods to load and write to encrypted properties files using the Blowfish (or other) encryption.
 * 
 */
public abstract class AbstractEncryptedProperties extends Properties {

    private static final Logger logger = Logger.getLogger(AbstractEncryptedProperties.class);

    public AbstractEncryptedProperties() {
        super();
    }

    public AbstractEncryptedProperties(final Properties defaults) {
        super(defaults);
    }

    @SneakyThrows
    public final void loadFromEncryptedURL(final URL url, final byte[] key) {
        // Failures while opening the connection or its stream happen before the try block, so they
        // propagate without being logged or wrapped.
        final URLConnection connection = url.openConnection();
        final InputStream stream = connection.getInputStream();
        try {
            loadFromEncryptedStream(stream, key);
        } catch (final Exception e) {
            logger.warn("AbstractEncryptedProperties.loadFromEncryptedURL(...): Failed to load " + url, e);
            // The original exception survives only as text in the message; its full stack trace
            // goes to the log.
            throw new IOException("Failed to load " + url + ": " + e);
        } finally {
            stream.close();
        }
    }

    @SneakyThrows
    public final void loadFromEncryptedFile(final File file, final byte[] key) {
        // A missing file throws FileNotFoundException here, outside the try, so it is neither
        // logged nor wrapped.
        final InputStream stream = new FileInputStream(file);
        try {
            loadFromEncryptedStream(stream, key);
        } catch (final Exception e) {
            logger.warn("AbstractEncryptedProperties.loadFromEncryptedFile(...): Failed to load " + file, e);
            throw new IOException("Failed to load " + file + ": " + e);
        } finally {
            stream.close();
        }
    }

    public abstract void loadFromEncryptedStream(InputStream stream, byte[] key);

    public abstract void storeToEncryptedStream(OutputStream stream, byte[] key);
}

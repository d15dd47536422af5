/*
 * Implements the encrypted load and store with blowfishj cipher streams keyed by the whole key
 * array, so Properties.load and Properties.store read and write the plain properties format
 * through the cipher. In both directions the cipher stream is closed in a finally block, even when
 * loading or storing fails.
 */
package de.zalbenex.common.blowfishj;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import lombok.SneakyThrows;

import net.sourceforge.blowfishj.streams.BlowfishInputStream;
import net.sourceforge.blowfishj.streams.BlowfishOutputStream;

/**
 * The class {@link BlowfishEncryptedProperties} uses the Blowfish encryption to load and store to encrypted files.
 */
public class BlowfishEncryptedProperties extends AbstractEncryptedProperties {

    public BlowfishEncryptedProperties() {
        super();
    }

    public BlowfishEncryptedProperties(final Properties defaults) {
        super(defaults);
    }

    @Override
    @SneakyThrows
    public void loadFromEncryptedStream(final InputStream stream, final byte[] key) {
        // The assertion runs only with assertions enabled; otherwise a null key fails with
        // NullPointerException at key.length.
        assert key != null : "null-key";
        final BlowfishInputStream blowfishIn = new BlowfishInputStream(key, 0, key.length, stream);
        try {
            load(blowfishIn);
        } finally {
            blowfishIn.close();
        }
    }

    @Override
    @SneakyThrows
    public void storeToEncryptedStream(final OutputStream stream, final byte[] key) {
        final BlowfishOutputStream blowfishOut = new BlowfishOutputStream(key, 0, key.length, stream);
        try {
            // The empty comment makes store write an empty comment line ahead of the date line and
            // the entries.
            store(blowfishOut, "");
        } finally {
            blowfishOut.close();
        }
    }
}

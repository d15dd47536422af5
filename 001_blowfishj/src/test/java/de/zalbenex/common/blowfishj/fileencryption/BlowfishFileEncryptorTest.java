/*
 * Checks BlowfishFileEncryptor. readKeyFile loads key bytes from a file, encryptFile reads a URL
 * and writes the encrypted bytes to a file, and decryptFile reverses that step with the same key
 * array. The second test covers the limits on the key file and an empty key.
 */
package de.zalbenex.common.blowfishj.fileencryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlowfishFileEncryptorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void encryptThenDecryptGivesTheOriginalBytes() throws Exception {
        final File keyFile = tmp.newFile("test.key");
        Files.write(keyFile.toPath(), "test-only file key".getBytes());
        final byte[] original = new byte[3000];
        for (int i = 0; i < original.length; i++) {
            // Multiplying by 7 and keeping the low byte gives a varied but repeatable pattern.
            original[i] = (byte) (i * 7);
        }
        final File plain = tmp.newFile("plain.bin");
        Files.write(plain.toPath(), original);
        final File encrypted = new File(tmp.getRoot(), "plain.enc");
        final File decrypted = new File(tmp.getRoot(), "plain.dec");

        final BlowfishFileEncryptor encryptor = new BlowfishFileEncryptor();
        final byte[] key = encryptor.readKeyFile(keyFile);
        encryptor.encryptFile(key, plain.toURI().toURL(), encrypted);
        // Only the first original.length bytes are compared, since the encrypted file may be
        // longer; these bytes must differ from the plain ones.
        assertFalse(Arrays.equals(original, Arrays.copyOf(Files.readAllBytes(encrypted.toPath()), original.length)));
        encryptor.decryptFile(key, encrypted.toURI().toURL(), decrypted);

        assertArrayEquals(original, Files.readAllBytes(decrypted.toPath()));
    }

    @Test
    public void keyFileAndParameterErrors() throws Exception {
        final BlowfishFileEncryptor encryptor = new BlowfishFileEncryptor();
        try {
            encryptor.readKeyFile(new File(tmp.getRoot(), "missing.key"));
            fail("missing key file");
        } catch (final Exception expected) {
            assertTrue(expected instanceof FileNotFoundException);
        }
        final File longKey = tmp.newFile("long.key");
        // One byte over MAX_KEY_LENGTH must be refused with an IOException, while exactly
        // MAX_KEY_LENGTH bytes are accepted and returned unchanged.
        Files.write(longKey.toPath(), new byte[AbstractFileEncryptor.MAX_KEY_LENGTH + 1]);
        try {
            encryptor.readKeyFile(longKey);
            fail("key too long");
        } catch (final Exception expected) {
            assertTrue(expected instanceof IOException);
        }
        final File maxKey = tmp.newFile("max.key");
        Files.write(maxKey.toPath(), new byte[AbstractFileEncryptor.MAX_KEY_LENGTH]);
        assertArrayEquals(new byte[AbstractFileEncryptor.MAX_KEY_LENGTH], encryptor.readKeyFile(maxKey));
        try {
            // An empty key is refused with IllegalArgumentException; the key file is used here
            // only as some existing input.
            encryptor.encryptFile(new byte[0], maxKey.toURI().toURL(), new File(tmp.getRoot(), "x"));
            fail("empty key");
        } catch (final IllegalArgumentException expected) {
        }
    }
}

/*
 * Checks the licence round trip. BlowfishLicenseEncrypter.main writes an encrypted properties file
 * from a key file and a plain file, and LicenseManager reads it back with the same key bytes
 * through a BlowfishEncryptedProperties instance. Each test builds its files in its own temporary
 * folder, so nothing is shared between the tests.
 */
package de.zalbenex.common.blowfishj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseManagerTest {

    /**
     * The same bytes are both the key file content and the key passed to init, so the manager
     * decrypts exactly what the program encrypted.
     */
    private static final byte[] KEY = "test-only key 0123".getBytes();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Encrypts a plain file with the program, as its command does. */
    private File encryptWithProgram() throws Exception {
        final File keyFile = tmp.newFile("test.key");
        Files.write(keyFile.toPath(), KEY);
        final File plain = tmp.newFile("plain.properties");
        Files.write(plain.toPath(), "customer=Test Customer\nmaxUsers=5\n".getBytes("ISO-8859-1"));
        final File out = new File(tmp.getRoot(), "licence.enc");
        // The arguments are key file, plain file and output file, in that order; out is not
        // created beforehand, so its length shows that the program wrote it.
        BlowfishLicenseEncrypter.main(new String[] {keyFile.getPath(), plain.getPath(), out.getPath()});
        assertTrue(out.length() > 0);
        return out;
    }

    @Test
    public void encryptedFileIsReadBackWithTheSameKey() throws Exception {
        final File licence = encryptWithProgram();

        final LicenseManager manager = new LicenseManager();
        manager.init(new BlowfishEncryptedProperties(), licence, KEY);
        assertEquals("Test Customer", manager.getProperty("customer"));
        assertEquals("5", manager.getNonNullStringProperty("maxUsers"));
        // A property that is not present gives an empty string here, not null.
        assertEquals("", manager.getNonNullStringProperty("missing"));
        // There are two keys because the plain file holds only customer and maxUsers.
        assertEquals(2, manager.getPropertyKeys().size());

        final LicenseManager fromBytes = new LicenseManager();
        // The byte-array and stream overloads of init must give the same properties as the file
        // overload.
        fromBytes.init(new BlowfishEncryptedProperties(), Files.readAllBytes(licence.toPath()), KEY);
        assertEquals("Test Customer", fromBytes.getProperty("customer"));
        final LicenseManager fromStream = new LicenseManager();
        try (InputStream in = new FileInputStream(licence)) {
            fromStream.init(new BlowfishEncryptedProperties(), in, KEY);
        }
        assertEquals("5", fromStream.getProperty("maxUsers"));
    }

    @Test
    public void wrongKeyMissingInputsAndNoInitYieldNoProperties() throws Exception {
        final File licence = encryptWithProgram();
        final byte[] wrongKey = Arrays.copyOf(KEY, KEY.length);
        // Flipping the lowest bit of the first byte gives a key of the same length that differs
        // from the real one.
        wrongKey[0] ^= 1;

        final LicenseManager manager = new LicenseManager();
        assertNull(manager.getProperty("customer"));
        // Before init there are no properties at all, so the key set is null rather than empty.
        assertNull(manager.getPropertyKeys());
        try {
            manager.init(new BlowfishEncryptedProperties(), licence, wrongKey);
        } catch (final Exception expected) {
            // a failed decryption may also end in an exception
        }
        assertNull(manager.getProperty("customer"));
        assertEquals("", manager.getNonNullStringProperty("maxUsers"));

        try {
            // A resource name that is not on the classpath must end in FileNotFoundException.
            manager.initFromResource(new BlowfishEncryptedProperties(), "/no/such/licence.enc", KEY);
            fail("missing resource");
        } catch (final FileNotFoundException expected) {
        }
        // the program stops without output when the key file is missing
        final File out = new File(tmp.getRoot(), "none.enc");
        BlowfishLicenseEncrypter.main(new String[] {new File(tmp.getRoot(), "no.key").getPath(), licence.getPath(), out.getPath()});
        assertTrue(!out.exists());
    }
}

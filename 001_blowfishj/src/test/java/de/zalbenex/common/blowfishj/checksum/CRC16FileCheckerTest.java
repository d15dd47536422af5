/*
 * Checks CRC16FileChecker, which turns the bytes of a file or stream into a checksum string made
 * of 0x and four lowercase hex digits, and compares such a string against fresh data. The tests
 * cover the value for the digits one to nine, zero padding, case-insensitive comparison, strings
 * in any other form and a missing file.
 */
package de.zalbenex.common.blowfishj.checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CRC16FileCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CRC16FileChecker checker = new CRC16FileChecker();

    @Test
    public void checksumOfAFileVerifiesAgainstTheSameFile() throws Exception {
        final File file = tmp.newFile("data.txt");
        Files.write(file.toPath(), "123456789".getBytes("US-ASCII"));

        final String checksum = checker.calculateChecksum(file);

        assertEquals("0x29b1", checksum); // CRC-16/CCITT, start 0xffff
        assertTrue(checker.verifyChecksum(file, checksum));
        // a stream that reports no bytes available before its data arrives is read to its end
        assertEquals(checksum, checker.calculateChecksum(new BufferedInputStream(new ByteArrayInputStream("123456789".getBytes("US-ASCII"))) {
            @Override
            public int available() {
                return 0;
            }
        }));
    }

    @Test
    public void smallValuesKeepFourDigitsAndWrongOrMalformedChecksumsFail() throws Exception {
        final String small = checker.calculateChecksum(new ByteArrayInputStream("x342".getBytes("US-ASCII")));
        // The CRC of these four bytes is below 0x100, so the string must keep its leading zeros to
        // stay four digits long.
        assertEquals("0x00c3", small);
        assertTrue(checker.verifyChecksum(new ByteArrayInputStream("x342".getBytes("US-ASCII")), small));
        assertTrue(checker.verifyChecksum(new ByteArrayInputStream("x342".getBytes("US-ASCII")), "0x00C3"));
        assertFalse(checker.verifyChecksum(new ByteArrayInputStream("x343".getBytes("US-ASCII")), small));

        // Each of these is refused: too few digits, no 0x prefix, a trailing space, non-hex
        // digits, the empty string.
        for (final String bad : new String[] {"0xc3", "00c3", "0x00c3 ", "0xzzzz", ""}) {
            try {
                checker.verifyChecksum(new ByteArrayInputStream(new byte[1]), bad);
                fail("accepted " + bad);
            } catch (final IllegalArgumentException expected) {
            }
        }
        try {
            checker.calculateChecksum(new File(tmp.getRoot(), "missing"));
            fail("missing file");
        } catch (final Exception expected) {
            assertTrue(expected instanceof FileNotFoundException);
        }
    }
}

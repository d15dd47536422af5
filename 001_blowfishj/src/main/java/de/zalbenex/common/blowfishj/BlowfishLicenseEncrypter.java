/*
 * Converts a plain properties file into a Blowfish-encrypted one, as a command-line tool or
 * through a stateless singleton. The key file is read as raw bytes up to a size limit. The plain
 * entries are then loaded into a BlowfishEncryptedProperties and written through its cipher to the
 * output file. Each step logs an error and returns null or false instead of throwing, and
 * encryptPlainPropertiesFile stops at the first failed step.
 */
package de.zalbenex.common.blowfishj;

import de.zalbenex.common.java5.utils.log4j.Log4JConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The class {@link BlowfishLicenseEncrypter} helps to convert unencrypted properties files to encrypted properties files.
 */
public final class BlowfishLicenseEncrypter {
    private static final Logger logger = Logger.getLogger(BlowfishLicenseEncrypter.class);
    /**
     * Created eagerly; the class has no instance fields, so one shared instance serves every
     * caller.
     */
    private static final BlowfishLicenseEncrypter INSTANCE = new BlowfishLicenseEncrypter();

    private BlowfishLicenseEncrypter() {
        super();
    }

    public static BlowfishLicenseEncrypter getInstance() {
        return INSTANCE;
    }

    /**
     * The success flag chains the three steps. For example, a missing key file makes readFile
     * return null, so no properties are loaded, no output file is created and "Aborted license
     * generation." is logged.
     */
    public final boolean encryptPlainPropertiesFile(final String keyFileName, final String plainPropertiesFileName, final File encryptedPropertiesFile, final int maxKeyFileLength) {
        byte[] key = null;
        boolean success = (key = readFile(keyFileName, maxKeyFileLength)) != null;
        BlowfishEncryptedProperties encryptedProperties = null;
        if (success) {
            encryptedProperties = new BlowfishEncryptedProperties();
            success = loadPlainProperties(plainPropertiesFileName, encryptedProperties) != null;
        }
        if (success) {
            // Passing true means open, write and close errors are all logged.
            success = storeEncryptedProperties(encryptedPropertiesFile, encryptedProperties, key, true);
        }
        if (success) {
            logger.info("Done.");
        } else {
            logger.info("Aborted license generation.");
        }
        return success;
    }

    /**
     * Reads the file with a single read call into a buffer of the given maximum and rejects files
     * that hold more bytes than that, returning null after logging.
     */
    public final byte[] readFile(final String fileName, final int expectedMaxKeyFileLength) {
        final File keyFile = new File(fileName);
        FileInputStream stream;
        try {
            stream = new FileInputStream(keyFile);
        } catch (final FileNotFoundException exception) {
            logger.error("Unable to find file: " + keyFile.getAbsolutePath());
            return null;
        }
        logger.info("Reading file " + keyFile.getAbsolutePath() + "...");
        final byte[] readBuffer = new byte[expectedMaxKeyFileLength];
        int keyLength;
        try {
            keyLength = stream.read(readBuffer);
        } catch (final IOException exception) {
            logger.error("Error while reading the file: " + exception.getMessage());
            return null;
        }
        // A full buffer is ambiguous, since the file may be exactly the maximum or longer, so
        // available() decides. With a maximum of 1024 and a 1030-byte file, 6 bytes remain, and
        // the error asks for at least 1030 bytes.
        if (keyLength == expectedMaxKeyFileLength) {
            try {
                final int available;
                if ((available = stream.available()) > 0) {
                    logger.error("Read buffer is too small, requires at least " + (expectedMaxKeyFileLength + available) + "bytes!");
                    return null;
                }
            } catch (final IOException exception) {
                logger.error("Error while reading the file: " + exception.getMessage());
                return null;
            }
        } else {
            logger.info("" + keyLength + " Bytes read.");
        }
        try {
            stream.close();
        } catch (final IOException exception) {
            // $JL-EXC$ ignored
        }
        // Trimming to the bytes actually read makes the key exactly the file's length, e.g. a
        // 16-byte key file yields a 16-byte key rather than 1024 bytes.
        final byte[] returnValue = new byte[keyLength];
        System.arraycopy(readBuffer, 0, returnValue, 0, keyLength);
        return returnValue;
    }

    /**
     * Entries are loaded into the caller's object, so they are added to whatever it already holds;
     * the same object is returned, or null when the file is missing or unreadable.
     */
    public final Properties loadPlainProperties(final String plainPropertiesFileName, final Properties propertiesObject) {
        final File plainPropertiesFile = new File(plainPropertiesFileName);
        InputStream propertiesInput;
        try {
            propertiesInput = new FileInputStream(plainPropertiesFile);
        } catch (final FileNotFoundException exception) {
            logger.error("Unable to find properties file: " + plainPropertiesFile.getAbsolutePath());
            return null;
        }
        logger.info("Reading properties file " + plainPropertiesFile.getAbsolutePath() + "...");
        try {
            propertiesObject.load(propertiesInput);
        } catch (final IOException exception) {
            logger.error("Error while reading the file: " + exception.getMessage());
            return null;
        }
        try {
            propertiesInput.close();
        } catch (final IOException e) {
            // $JL-EXC$ ignored
        }
        return propertiesObject;
    }

    public final boolean storeEncryptedProperties(final File outputFile, final AbstractEncryptedProperties encryptedProperties, final byte[] encryptionKey, final boolean writeWarnings) {
        if (writeWarnings) {
            logger.info("Writing encrypted properties file " + outputFile.getAbsolutePath() + "...");
        }
        FileOutputStream encryptedOut = null;
        try {
            encryptedOut = new FileOutputStream(outputFile);
            encryptedProperties.storeToEncryptedStream(encryptedOut, encryptionKey);
        } catch (final IOException exception) {
            if (writeWarnings) {
                logger.error("Error while writing the file: " + exception.getMessage());
            }
            return false;
        } finally {
            if (encryptedOut != null) {
                try {
                    encryptedOut.close();
                } catch (final IOException e) {
                    if (writeWarnings) {
                        logger.error("BlowfishLicenseEncrypter.storeEncryptedProperties(...): ", e);
                    }
                }
            }
        }
        return true;
    }

    /**
     * In-memory variant that returns the encrypted bytes instead of writing a file; failures are
     * not logged but propagate to the caller.
     */
    public final byte[] storeEncryptedPropertiesToByteArray(final AbstractEncryptedProperties encryptedProperties, final byte[] encryptionKey) throws IOException {
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        encryptedProperties.storeToEncryptedStream(outStream, encryptionKey);
        final byte[] returnValue = outStream.toByteArray();
        outStream.close();
        return returnValue;
    }

    /**
     * Expects exactly the key file, the plain source file and the destination file, and caps the
     * key file at 1024 bytes; the boolean result is discarded.
     */
    public static void main(final String[] args) {
        Log4JConfigurator.initForCommonApplication();

        if (args.length != 3) {
            logger.info("Usage: BlowfishLicenseEncrypter <keyfile> <sourcefile> <destinationfile>");
        } else {
            getInstance().encryptPlainPropertiesFile(args[0], args[1], new File(args[2]), 1024);
        }
    }
}

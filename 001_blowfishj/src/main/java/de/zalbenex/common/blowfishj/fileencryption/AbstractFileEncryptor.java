/*
 * Defines the contract for key-based encryptors that read data from a URL and write the result to
 * a file, and supplies a shared helper that loads a raw key of at most MAX_KEY_LENGTH bytes from
 * disk. Subclasses implement both directions, and readKeyFile returns a key array trimmed to the
 * bytes actually read.
 */
package de.zalbenex.common.blowfishj.fileencryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public abstract class AbstractFileEncryptor
{
    /** General Logger for this class */	
    private static final Logger log = Logger.getLogger(AbstractFileEncryptor.class);

	/**
	 * Upper bound in bytes for a key file; readKeyFile reads at most this many bytes in one call
	 * and rejects a file with more left over.
	 */
	public final static int MAX_KEY_LENGTH = 1024; 
	
	abstract public void encryptFile(byte[] encryptionKey, URL urlSource, File destinationFile);
	abstract public void decryptFile(byte[] decryptionKey, URL urlSource, File destinationFile);
	
	
	@SneakyThrows
	public byte[] readKeyFile(File keyFile)
	{
		int numberOfReadBytes = 0;
		byte iByteArray[] = new byte[MAX_KEY_LENGTH]; 
		InputStream is = null;
		
		
		if(keyFile == null)
		{
			IllegalArgumentException iaex = new IllegalArgumentException("Parameter is null");
			log.error("AbstractFileEncryptor.readKeyFile(...): Parameter keyFile may not be null", iaex);
			throw iaex;	
		}
		
		if(!keyFile.exists())
		{
			FileNotFoundException fnfe = new FileNotFoundException("The Keyfile does not exist");
			log.error("AbstractFileEncryptor.readKeyFile(...): KeyFile " + keyFile + " does not exist", fnfe);
			throw fnfe;			
		}
		
		try
		{		
			is = new FileInputStream(keyFile);

			try
			{
				// A single read fills up to MAX_KEY_LENGTH bytes, and its count becomes the length
				// of the returned key.
				numberOfReadBytes = is.read(iByteArray);
			}
			catch(IOException ioe)
			{
				log.error("AbstractFileEncryptor.readKeyFile(...): Error occured while reading KeyFile", ioe);
				throw ioe;	
			}

			// A full buffer is only an error when the stream still reports bytes available, so a
			// key of exactly 1024 bytes is accepted while 1025 bytes throws.
			if(numberOfReadBytes == MAX_KEY_LENGTH)
			{
				if(is.available() > 0)
				{
					IOException ioex = new IOException("The key is longer that the max supported keylenght of " + MAX_KEY_LENGTH);
					log.error("AbstractFileEncryptor.readKeyFile(...): KeyFile too long", ioex);
					throw ioex;	
				}
			}
		}
		catch(IOException ioe2)
		{
			log.error("AbstractFileEncryptor.readKeyFile(...): Cannot read from KeyFile " + keyFile, ioe2);
			throw ioe2;				
		}
		finally
		{
			if(is != null)
			{
				is.close();
			}
		}
		

		// Copying into an exactly sized array keeps the unused tail of the 1024-byte buffer out of
		// the key; a 16-byte file yields a 16-byte key.
		byte[] readKey = new byte[numberOfReadBytes];

		System.arraycopy(iByteArray, 0, readKey, 0, numberOfReadBytes);
		
		return readKey;
	}
}

// EOF

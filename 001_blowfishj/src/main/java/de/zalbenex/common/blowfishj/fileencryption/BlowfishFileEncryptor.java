/*
 * Encrypts or decrypts data read from a URL with the Blowfish stream classes and writes the result
 * to a local file. Encryption wraps the file output in a BlowfishOutputStream and copies plain
 * bytes into it, while decryption wraps the URL input in a BlowfishInputStream and copies the
 * decoded bytes to the file. Both methods check key, source and destination first, then pass the
 * byte transfer to the FileOperations singleton and turn a false return into an IOException.
 * SneakyThrows lets checked I/O exceptions leave the methods even though the overridden signatures
 * declare none.
 */
package de.zalbenex.common.blowfishj.fileencryption;

import de.zalbenex.common.java5.utils.FileOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import lombok.SneakyThrows;

import net.sourceforge.blowfishj.streams.BlowfishInputStream;
import net.sourceforge.blowfishj.streams.BlowfishOutputStream;

import org.apache.log4j.Logger;

/**
 * Encryptes/Decrypts file using the Blowfishengine
 */
public class BlowfishFileEncryptor extends AbstractFileEncryptor
{
//  ################################################################################
//  #  private static final attributes
//  ################################################################################
    
    /** General Logger for this class */
    private static final Logger log = Logger.getLogger(BlowfishFileEncryptor.class);

//  ################################################################################
//  #  public member functions
//  ################################################################################

    /**
     * Encrypts a file with the given key and stores it at the destinationFile.
     * @param encryptionKey the key to encrypt
     * @param urlSource the source of the data to encrypt
     * @param destinationFile the file where to store the encrypted file
     */
    @Override
    @SneakyThrows
    public void encryptFile(byte[] encryptionKey, URL urlSource, File destinationFile)
    {
        
        // Declared outside the try so the finally block can close whichever streams were opened
        // before a failure; each stays null until it is created.
        InputStream is = null;
        OutputStream os = null;
        BlowfishOutputStream eos = null;
        
//      ################################################################################
//      #  check parameters
//      ################################################################################
        
        if(encryptionKey == null || encryptionKey.length == 0)
        {
            // An empty key array is rejected along with null, because the whole array is handed to
            // the cipher stream as key material.
            IllegalArgumentException iaex = new IllegalArgumentException("Invalid encryption key (null or empty)");
            log.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter encryptionKey", iaex);
            throw iaex;
        }
        
        if(urlSource == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("decryption source URL is null");
            log.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter urlSource", iaex);
            throw iaex;     
        }
        
        if(destinationFile == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("decryption destination File is null");
            log.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter destinationFile", iaex);
            throw iaex;
        }

//      ################################################################################
//      #  encrypt file now
//      ################################################################################
            
        try
        {
                
            is = urlSource.openStream();
            // Opening the FileOutputStream creates or truncates the destination before any data is
            // encrypted.
            os = new FileOutputStream(destinationFile);
                                
            // The whole key array, from offset 0 to its length, keys the cipher; encrypted bytes
            // flow through eos into os, so the plain input is copied into eos rather than into os.
            eos = new BlowfishOutputStream(encryptionKey, 0, encryptionKey.length, os);
            // copy reports failure by returning false rather than by throwing, so that case is
            // turned into an IOException that the catch below logs and rethrows.
            if(!FileOperations.getInstance().copy(is, eos))
            {
                IOException ioe = new IOException("Unable to write encrypted destination file: " + destinationFile);
                log.error("BlowfishFileEncryptor.encryptFile(...): Unable to copy from inputstream to outputstream", ioe);
                throw ioe;
            }
        }
        catch(IOException ioe2)
        {
            // Every IOException, including the one built above, is logged here a second time and
            // rethrown unchanged.
            log.error("BlowfishFileEncryptor.encryptFile(...): An error occured while encrypting", ioe2);
            throw ioe2;            
        }
        finally
        {
            // The cipher stream is closed before the file stream it wraps, so whatever it still
            // holds is written through to os while os is still open.
            if(eos != null)
            {
                eos.close();
            }
            if(is != null)
            {
                is.close();
            }
            if(os != null)
            {
                os.close();
            }
        }
        
    }

    /**
     * Decrypts a given file with the given key and stores the result at the destinationFile.
     * @param decryptionKey the key to decrypt
     * @param urlSource the source of the data to decrypt
     * @param destinationFile the file where to store the decrypted file
     */    
    @Override
    @SneakyThrows
    public void decryptFile(byte[] decryptionKey, URL urlSource, File destinationFile)
    {
        // Declared before the try so the finally block can close the cipher stream, the file
        // output and the URL stream, in that order, whichever of them exist.
        InputStream is = null;
        BlowfishInputStream bfis = null;
        OutputStream os = null;
        
//      ################################################################################
//      #  check parameters
//      ################################################################################
        
        
        if(decryptionKey == null || decryptionKey.length == 0)
        {
            // As in encryptFile, a null or empty key fails before any stream is opened, so no
            // destination file is created.
            IllegalArgumentException iaex = new IllegalArgumentException("Invalid encryption key (null or empty)");
            log.error("BlowfishFileEncryptor.decryptFile(...): Invalid Parameter encryptionKey", iaex);
            throw iaex;
        }
        
        if(urlSource == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("decryption source URL is null");
            log.error("BlowfishFileEncryptor.decryptFile(...): Invalid Parameter urlSource", iaex);
            throw iaex;     
        }
        
        if(destinationFile == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("decryption destination File is null");
            log.error("BlowfishFileEncryptor.decryptFile(...): Invalid Parameter destinationFile", iaex);
            throw iaex;
        }
        
//      ################################################################################
//      #  decrypt file now
//      ################################################################################
            
        try
        {
                
            is = urlSource.openStream();
            // Decryption sits on the input side: BlowfishInputStream reads ciphertext from the URL
            // stream and yields plain bytes, which are then copied unchanged into the file.
            bfis = new BlowfishInputStream(decryptionKey, 0, decryptionKey.length, is);
            // The destination is opened only after the source stream has opened, so an unreachable
            // URL throws before any file is created or truncated.
            os = new FileOutputStream(destinationFile);
                        
            // A false result from copy becomes an IOException naming the destination and goes
            // through the same log-and-rethrow catch.
            if(!FileOperations.getInstance().copy(bfis, os))
            {
                IOException ioe = new IOException("Unable to write decrypted destination file: " + destinationFile);
                log.error("BlowfishFileEncryptor.decryptFile(...): Unable to copy from inputstream to outputstream", ioe);
                throw ioe;
            }
        }
        catch(IOException ioe2)
        {
            log.error("BlowfishFileEncryptor.decryptFile(...): An error occured while decrypting", ioe2);
            throw ioe2;            
        }
        finally
        {
            // bfis wraps is, so it is closed before is; os does not depend on either and is closed
            // in between.
            if(bfis != null)
            {
                bfis.close();
            }
            if(os != null)
            {
                os.close();
            }
            if(is != null)
            {
                is.close();
            }
        }       
    }
    
}// end of class

// EOF

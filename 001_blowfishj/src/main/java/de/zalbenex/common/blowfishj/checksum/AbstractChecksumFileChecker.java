package de.zalbenex.common.blowfishj.checksum;

import java.io.File;
import java.io.InputStream;

/**
 * Abstract base class for Checksum file checkers 
 */
public abstract class AbstractChecksumFileChecker
{
    
    /**
     * Calucates the checksum value of a file and compares this with the checksum string
     * @param fileToCheck the file to check
     * @param checksum the checksum string to compare with
     * @return true if the checksum matches the checksum value of the file
     */
    abstract public boolean verifyChecksum(File fileToCheck, String checksum);
    
    /**
     * Calucates the checksum value of an stream and compares this with the checksum string
     * @param streamToCheck the stream to check
     * @param checksum the checksum string to compare with
     * @return true if the checksum matches the checksum value of the stream
     */
    abstract public boolean verifyChecksum(InputStream streamToCheck, String checksum);
    
    /**
     * Calucates the checksum value of a file
     * @param fileToChecksum the file to check
     * @return the checksum of the file
     */
    abstract public String calculateChecksum(File fileToChecksum);

    /**
     * Calucates the checksum value of a stream
     * @param streamToChecksum the stream to check
     * @return the checksum of the stream
     */
    abstract public String calculateChecksum(InputStream streamToChecksum);

}//end of class

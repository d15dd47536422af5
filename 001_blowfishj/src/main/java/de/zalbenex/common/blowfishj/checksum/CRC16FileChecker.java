package de.zalbenex.common.blowfishj.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * CRC16 implementation of the AbstractChecksumFileChecker
 */
public class CRC16FileChecker extends AbstractChecksumFileChecker 
{
//    ################################################################################
//    #  private static final attributes
//    ################################################################################
    
    /** General Logger for this class */
    private static final Logger log = Logger.getLogger(CRC16FileChecker.class);

//    ################################################################################
//    #  public member functions
//    ################################################################################
    
    /**
     * Calculates the CRC16 of the file and compares this with the given checksum
     * @param fileToCheck the file to check
     * @param crc16AsString the checksum string to compare with
     * @return true if the CRC16 of the file matches the given checksum
     */
    @Override
    @SneakyThrows
    public boolean verifyChecksum(File fileToCheck, String crc16AsString)
    {
        if(fileToCheck == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter fileToCheck may not be null");
            log.error("CRC16FileChecker.verifyChecksum(...): Invalid parameter", iaex);
            throw iaex;
        }
        
        if(crc16AsString == null || crc16AsString.length() == 0)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter checksum may not be null or empty");
            log.error("CRC16FileChecker.verifyChecksum(...): Invalid parameter", iaex);
            throw iaex;            
        }
        
        // @SneakyThrows lets this checked exception escape although the method declares none.
        if(!fileToCheck.exists())
        {
            FileNotFoundException fnfe = new FileNotFoundException("File " + fileToCheck.getAbsolutePath() + " cannot be found");
            log.error("CRC16FileChecker.verifyChecksum(...): File does not exits", fnfe);
            throw fnfe;
        }        
        
        
        // The stream is closed in finally even when verification throws; the stream overload never
        // closes it.
        InputStream in = new FileInputStream(fileToCheck);
        try
        {
            return verifyChecksum(in, crc16AsString);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Calculates the CRC16 on the stream and compares this with the given checksum
     * @param streamToCheck the stream to check
     * @param crc16AsString the checksum string to compare with
     * @return true if the CRC16 of the stream matches the given checksum
     */
    @Override
    public boolean verifyChecksum(InputStream streamToCheck, String crc16AsString)
    {
        // The stream is read to its end but not closed here; whoever opened it closes it, as the
        // File overload does.
        int calculatedCRC16 = 0;
        int crc16 = 0;
        
//        ################################################################################
//        #  Check parameters
//        ################################################################################

        if(streamToCheck == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter streamToCheck may not be null");
            log.error("CRC16FileChecker.verifyChecksum(...): Invalid parameter", iaex);
            throw iaex;
        }
        
        if(crc16AsString == null || crc16AsString.length() == 0)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter checksum may not be null or empty");
            log.error("CRC16FileChecker.verifyChecksum(...): Invalid parameter", iaex);
            throw iaex;            
        }       
        
        // Only "0x" followed by exactly four characters passes; "0X1234", "1234" and "0x123" are
        // rejected with IllegalArgumentException. The four characters are checked as hex by the
        // parse below.
        if(crc16AsString.startsWith("0x") && crc16AsString.length() == 6)
        {
            try
            {
                /* only use the last part of the string, which is the number */
                crc16AsString = crc16AsString.substring(2);
                
                /* note it as hex */
                Integer.parseInt(crc16AsString, 16);
            }
            catch (NumberFormatException nfe)
            {
                IllegalArgumentException iaex = new IllegalArgumentException("Illegal parameter: " + crc16AsString, nfe);
                log.error("CRC16FileChecker.verifyChecksum(...): The checksum string is not a number! " +
                        "Should be '0x[0-9A-Za-z][0-9A-Za-z][0-9A-Za-z][0-9A-Za-z]', but is " + crc16AsString, iaex);
                throw nfe;
            }
        }
        else
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Illegal parameter: " + crc16AsString);
            log.error("CRC16FileChecker.verifyChecksum(...): The checksum string doesn't have valid syntax! " +
                    "Should be '0x[0-9A-Za-z][0-9A-Za-z][0-9A-Za-z][0-9A-Za-z]', but is " + crc16AsString, iaex);
            throw iaex;
        }

//        ################################################################################
//        #  Calucluate CRC16 checksum of the stream
//        ################################################################################
         
        calculatedCRC16 = crc16Of(streamToCheck);
        
        // Logged without zero padding, so 0x00ff appears as "ff".
        log.info("CRC16FileChecker.doVerifyChecksum(...): Calculated Checksum: " + Integer.toHexString(calculatedCRC16));
        // Hex parsing ignores case, so "0xABCD" and "0xabcd" both match 0xabcd (43981).
        crc16 = Integer.parseInt(crc16AsString, 16);
        if(calculatedCRC16 == crc16)
        {
            log.debug("CRC16FileChecker.doVerifyChecksum(...): Checksums do match! => Data is OK");
            return true;
        }
        else
        {
            // Both values are printed in decimal here, not in hex.
            log.warn("CRC16FileChecker.doVerifyChecksum(...): Checksums do NOT match! " +
            		"Data is corrupt (" + calculatedCRC16 + " != " + Integer.parseInt(crc16AsString, 16) + ")");
            return false;
        }
    }
    
    /**
     * Calculates the CRC16 of the file.
     * @param fileToChecksum the file to check
     * @return the checksum of the file as a String like this 0x[0-9a-zA-Z]{4}
     */    
    @Override
    @SneakyThrows
    public String calculateChecksum(File fileToChecksum)
    {
        if(fileToChecksum == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter fileToCheck may not be null");
            log.error("CRC16FileChecker.calculateChecksum(...): Invalid parameter", iaex);
            throw iaex;
        }
        
        if(!fileToChecksum.exists())
        {
            FileNotFoundException fnfe = new FileNotFoundException("File " + fileToChecksum.getAbsolutePath() + " cannot be found");
            log.error("CRC16FileChecker.calculateChecksum(...): File does not exits", fnfe);
            throw fnfe;
        }             
        // Closed in finally; calculateChecksum(InputStream) leaves closing to its caller.
        InputStream in = new FileInputStream(fileToChecksum);
        try
        {
            return calculateChecksum(in);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Calculates the CRC16 on the stream.
     * @param streamToChecksum the stream to check
     * @return the checksum of the stream as a String like this 0x[0-9a-zA-Z]{4}
     */    
    @Override
    public String calculateChecksum(InputStream streamToChecksum)
    {
//        ################################################################################
//        #  Check parameters
//        ################################################################################

        if(streamToChecksum == null)
        {
            IllegalArgumentException iaex = new IllegalArgumentException("Parameter streamToChecksum may not be null");
            log.error("CRC16FileChecker.calculateChecksum(...): Invalid parameter", iaex);
            throw iaex;
        }
                
        // Lower-case hex padded to four digits, e.g. 255 becomes "0x00ff". This form passes the
        // syntax check in verifyChecksum, so the result can be passed back for verification.
        return String.format("0x%04x", crc16Of(streamToChecksum));
    }

    /**
     * Reads the whole stream in 1024-byte chunks into one CRC16 started at 0xffff and returns the
     * 16-bit register value.
     */
    @SneakyThrows
    private static int crc16Of(InputStream streamToCheck)
    {
        final int readBufferSize = 1024;
        byte gettedDataBuffer[] = new byte[readBufferSize];
        int numberOfBytesRead = -1;
        
        CRC16 crc16Instance = new CRC16(CRC16.DEFAULT_START_VALUE);
        numberOfBytesRead = streamToCheck.read(gettedDataBuffer);
        while(numberOfBytesRead != -1)
        {
            // The whole buffer is copied, including stale bytes past the last read; addData only
            // uses the first numberOfBytesRead entries. Bytes are sign-extended here, and CRC16
            // masks the extra bits off.
            int kBuff[] = new int[readBufferSize];
            int index = 0;
            for(byte b : gettedDataBuffer)
            {
                kBuff[index] = b;
                ++index;
            }
            crc16Instance.addData(kBuff, numberOfBytesRead);
            numberOfBytesRead = streamToCheck.read(gettedDataBuffer);
        }
        return crc16Instance.getValue();
    }
    
}//end of class

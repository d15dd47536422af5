package de.zalbenex.common.filehandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

/**
 * Scans a line-based file for lines starting with a prefix and hands each value after the prefix
 * to the subclass.
 */
public abstract class AbstractSinglePropertyFileHandler
{
   private static final Logger logger = Logger.getLogger(AbstractSinglePropertyFileHandler.class);
   
   
   /**
    * To be called by the subclass constructor.
    * 
    * @param fileName the path to the property file.
    * @param prefix the property to be read.
    * @return true if the file exists; otherwise false
    */
   protected boolean init(final File fileName, final String prefix)
   {
      // Returns true even when opening or reading fails; only a missing file gives false.
      if (!fileName.exists())
      {
         return false;
      }
      
      RandomAccessFile raFile;
      try
      {
         raFile = new RandomAccessFile(fileName, "r");
      }
      catch (FileNotFoundException e)
      {
         logger.error("AbstractSinglePropertyFileHandler.readPropertyFile(): " + e.getMessage());
         return true;
      }
      
      try
      {
         String line;
         // Reads until the pointer reaches the end, so a last line without a newline is still
         // read. The file is not closed here.
         while (raFile.length() > raFile.getFilePointer())
         {
            line = raFile.readLine();
            
            // skip comment lines
            if (line.startsWith("#"))
            {
               continue;
            }
            
            // Every matching line calls setPropertyValue, so the last match wins. The prefix
            // includes "=", and the value is trimmed.
            if (line.startsWith(prefix))
            {
               String propertyValue = line.substring(prefix.length()).trim();
               setPropertyValue(propertyValue);
            }
         }
      }
      catch (IOException e)
      {
         logger.error("AbstractSinglePropertyFileHandler.readPropertyFile(): " + e.getMessage());
      }
      
      return true;
   }
   
   
   /**
    * @param fileName the path to the property file as String!
    * @param prefix the property to be read
    * 
    * @deprecated Use init(java.io.File, java.lang.String) instead!
    */
   @Deprecated
   protected boolean init(final String fileName, final String prefix)
   {
      return init(new File(fileName), prefix);
   }
   
   
   /**
    * To be implemented by the subclass for setting the property value
    * 
    * @param propertyValue the found property value
    */
   protected abstract void setPropertyValue(String propertyValue);
   
} //end class

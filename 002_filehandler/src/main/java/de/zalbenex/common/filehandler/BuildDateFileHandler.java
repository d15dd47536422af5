/*
 * Reads a Java properties file, takes its "build.date" value, parses it as a UTC timestamp and
 * passes the resulting Date to the BuildDateManager singleton.
 */
package de.zalbenex.common.filehandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class BuildDateFileHandler
{
   private static final Logger logger = Logger.getLogger(BuildDateFileHandler.class);
   
   
   /**
    * @param fileName the path to the property file.
    */
   public BuildDateFileHandler(final File fileName)
   {
      InputStream inputStream = null;
      
      try {
         inputStream = new FileInputStream(fileName);
         Properties properties = new Properties();
         properties.load(inputStream);
         
         // A missing key yields "", which fails to parse, so a null date is stored.
         String buildDate = properties.getProperty("build.date", "");
         setPropertyValue(buildDate);
      } catch (IOException e) {
         // If the file cannot be opened or read, setPropertyValue is not called and the manager
         // stays uninitialized.
         logger.error("BuildDateFileHandler.BuildDateFileHandler(...): ", e);
      } finally {
         try {
            if (inputStream != null) {
                  inputStream.close();
            }
         } catch (IOException e) {
            logger.error("BuildDateFileHandler.BuildDateFileHandler(...): ", e);
         }
      }       
   }
   
   
   protected void setPropertyValue(String propertyValue) {
      // The trailing Z is quoted, so it is matched literally and not read as a zone; setting UTC
      // below makes the text count as UTC time.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date buildDate = null;
      
      try {
         buildDate = sdf.parse(propertyValue);
      } catch (ParseException e) {
         logger.error("BuildDateFileHandler.setPropertyValue(...): ", e);
      }
      
      // Called even after a parse failure, so the manager becomes initialized with a null date.
      BuildDateManager.getInstance().setBuildDate(buildDate);
   }

} //end class

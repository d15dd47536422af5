package de.zalbenex.common.filehandler;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Reads the "build.number=" line and stores its value in BuildNumberManager.
 */
public class BuildNumberFileHandler extends AbstractSinglePropertyFileHandler
{
   private static final Logger logger = Logger.getLogger(BuildNumberFileHandler.class);
   
   
   /**
    * @param fileName the path to the property file
    */
   public BuildNumberFileHandler(final File fileName)
   {
      // read the property file and pass the value to setPropertyValue();
      if (!init(fileName, "build.number="))
      {
         // The default "N/A" stays in place and the manager stays uninitialized.
         logger.error("File " + fileName + " containing build number information cannot be found!");
      }
   }
   
   
   @Override
   protected void setPropertyValue(String propertyValue)
   {
      // pass the value to the BuildNumberManager
      BuildNumberManager.getInstance().setBuildNumber(propertyValue);
   }

} //end class

package de.zalbenex.common.filehandler;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Eagerly created singleton that holds the build date set by BuildDateFileHandler; initialized
 * separates "never set" from "set to null".
 */
public final class BuildDateManager
{
   private final static BuildDateManager instance = new BuildDateManager();

   private static final Logger logger = Logger.getLogger(BuildDateManager.class);
   
   private Date buildDate = null;
   private boolean initialized = false;

   
   public static BuildDateManager getInstance()
   {

      return instance;
   }

   private BuildDateManager()
   {
   }
   
   
   public final Date getBuildDate()
   {
      return buildDate;
   }
   
   
   public final boolean isInitialized()
   {
      return initialized;
   }


   public final void setBuildDate(final Date buildDate)
   {
      logger.info("BuildDateManager.setBuildNumber(...): Build date is " + buildDate);
      this.buildDate = buildDate;
      // Becomes true even when the given date is null.
      initialized = true;
   }

} //end class

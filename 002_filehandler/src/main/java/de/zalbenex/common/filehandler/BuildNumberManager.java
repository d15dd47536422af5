package de.zalbenex.common.filehandler;

import org.apache.log4j.Logger;

/**
 * Eagerly created singleton that holds the build number string; the initialized flag tells whether
 * setBuildNumber has ever been called.
 */
public final class BuildNumberManager
{
   private static final Logger logger = Logger.getLogger(BuildNumberManager.class);
   private final static BuildNumberManager instance = new BuildNumberManager();
   
   /**
    * Returned by getBuildNumber until a value is set.
    */
   private String buildNumber = "N/A";
   private boolean initialized = false;
   
   
   private BuildNumberManager()
   {
   }
   
   
   public static BuildNumberManager getInstance()
   {
      return instance;
   }
   
   
   public final boolean isInitialized()
   {
      return initialized;
   }


   public final String getBuildNumber()
   {
      return buildNumber;
   }


   /**
    * Accepts any value, including null, and marks the manager initialized regardless.
    */
   public final void setBuildNumber(String buildNumber)
   {
      logger.info("BuildNumberManager.setBuildNumber(...): Build number is " + buildNumber);
      this.buildNumber = buildNumber;
      this.initialized = true;
   }
   
} //end class

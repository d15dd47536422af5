package de.zalbenex.common.java5.utils.locking;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton that holds an exclusive file lock so a second instance of the application
 * can tell the lock is taken. Call initInstance once, check hasLock, and call shutdownInstance on
 * exit.
 */
public final class ApplicationSemaphore
{
   private static final Logger LOG =
      Logger.getLogger(ApplicationSemaphore.class);

   private FileOutputStream lockStream;

   private boolean locked;

   private File file;

   private static ApplicationSemaphore instance;

   /**
    * Creates the semaphore and tries to lock the given file.
    * @param file the file used for instance locking
    */
   private ApplicationSemaphore(File file)
   {
      // This method is private to have only the singleton instance
      // of this class.

      this.file = file;
      try
      {
         // Opening a FileOutputStream creates or truncates the file. It throws
         // FileNotFoundException when the path can't be opened, for example when a parent
         // directory is missing or access is denied.
         lockStream = new FileOutputStream(file);
      }
      catch (FileNotFoundException e)
      {
         LOG.error("ApplicationSemaphore.ApplicationSemaphore"
            + "(File file): File " + file.getAbsolutePath()
            + " does not exist! Please choose an existing file!");
         // On an open failure locked stays false and lockStream stays null, so shutdownInstance
         // skips its cleanup.
         return;
      }
      FileLock lock = null;
      try
      {
         // tryLock returns null when another process already holds the lock. The stream is kept
         // open because closing its channel would release the lock.
         lock = lockStream.getChannel().tryLock();
      }
      catch (IOException e)
      {
         LOG.error("ApplicationSemaphore.init(): IOException while "
            + "trying to get lock on file: " + this.file.getAbsolutePath(),
            e);
      }
      // Both a null result and an IOException leave lock null, and both count as not locked.
      if (lock == null)
      {
         LOG.error("ApplicationSemaphore.init(): Got no lock on file: "
            + this.file.getAbsolutePath());
         locked = false;
      }
      else
      {
         locked = true;
      }
   }

   /**
    * Initialise the instance of this ApplicationSemaphore.
    *
    * Warning: This Method should only be called once during the lifecyle of
    * the programm!
    *
    * @param file the file used for instance locking.
    */
   public static synchronized void initInstance(String file) {
      initInstance(new File(file));
   }

   /**
    * @param file Same as initInstance(String file)
    */
   public static synchronized void initInstance(File file) {
      // Re-initialising would drop the reference to the open stream, so a second call is rejected.
      if (isInitialized())
      {
         throw new AssertionError("The ApplicationSemaphore has "
            + "already been initialized.");
      }

      instance = new ApplicationSemaphore(file);
   }

   /**
    * @return The single instance of the ApplicationSemaphore. Assumes the
    * instance has been initialized.
    */
   public static ApplicationSemaphore getInstance()
   {
      // Throws instead of returning null, so callers must check isInitialized first.
      if (!isInitialized())
      {
         throw new AssertionError("The ApplicationSemaphore has "
            + "not been initialized.");
      }
      return instance;
   }

   /**
    * @return true if the ApplicationSemaphore instance has been initialized.
    */
   public static boolean isInitialized()
   {
      // This read is not synchronized, unlike initInstance.
      return (instance != null);
   }

   /**
    * Releases the lock and deletes the lock file, if this instance holds the lock.
    */
   public static synchronized void shutdownInstance()
   {
      // check if the instance was initialized => if not cancel.
      if (isInitialized() && instance.hasLock())
      {
         // this was the instance which holds the lock => release the lock!
         LOG.info("ApplicationSemaphore.shutdownInstance(...): "
            + "Deleting ASM-Lock file...");

         // Closing the stream closes its channel, which releases the file lock before the file is
         // deleted.
         if (instance.lockStream != null)
         {
            try
            {
               instance.lockStream.close();
               instance.lockStream = null;
            }
            catch (Exception e)
            {
               LOG.warn("ApplicationSemaphore.shutdownInstance"
                  + "(...): Could not close the lock output stream", e);
            }
         }
         // Only the instance that holds the lock deletes the file, so a second application never
         // removes the first one's lock file.
         if (instance.file != null)
         {
            try
            {
               if (instance.file.exists())
               {
                  instance.file.delete();
               }
               instance.file = null;
            }
            catch (Exception e)
            {
               LOG.warn("ApplicationSemaphore.shutdownInstance(...): "
                  + "Unable to delete Application lock file! "
                  + "Continuing shutdown.", e);
            }
         }
      }
   }

   /**
    * @return <code>true</code> if this ApplicationSemaphore instance contains
    * the file lock and <code>false</code> otherwise
    */
   public final boolean hasLock()
   {
      return locked;
   }

   /**
    * @return The file checked for the ApplicationSemaphore.
    */
   public final File getFile()
   {
      return file;
   }

}

package de.zalbenex.common.java5.utils.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Logs messages with Log4J. Each message is logged to the logger of the
 * given class with the prefix <code>CMDLINE</code> and additionally to one
 * of the loggers <code>de.zalbenex.console.DEBUG</code>,
 * <code>de.zalbenex.console.INFO</code>, <code>de.zalbenex.console.WARN</code>
 * or <code>de.zalbenex.console.ERROR</code>.
 */
public final class CmdLineLog
{

   /** Logger for debugging */
   private static final Logger DEBUG_LOGGER =
      Logger.getLogger("de.zalbenex.console.DEBUG");

   /** Logger for information */
   private static final Logger INFO_LOGGER =
      Logger.getLogger("de.zalbenex.console.INFO");

   /** Logger for warning */
   private static final Logger WARN_LOGGER =
      Logger.getLogger("de.zalbenex.console.WARN");

   /** Logger for error reports */
   private static final Logger ERROR_LOGGER =
      Logger.getLogger("de.zalbenex.console.ERROR");

   /**
    * Private constructor. Use the static methods of this class instead.
    */
   private CmdLineLog()
   {
      // no classes of this type
   }

   /**
    * Logs an pure information message.
    * @param clazz  Category Class
    * @param category Category name (used as message prefix)
    * @param msg  Log message
    */
   public static void logInfo(final Class clazz, final String category,
      final String msg)
   {
      // Each message goes twice: once, prefixed, to the class's own logger and once, unprefixed,
      // to the shared console logger for its level.
      log(clazz, Level.INFO, category, msg);
      INFO_LOGGER.info(msg);
   }

   /**
    * Logs an debug message.
    * @param clazz  Category Class
    * @param category Category name (used as message prefix)
    * @param msg  Log message
    */
   public static void logDebug(final Class clazz, final String category,
      final String msg)
   {
      log(clazz, Level.DEBUG, category, msg);
      DEBUG_LOGGER.debug(msg);
   }

   /**
    * Logs an error message.
    * @param clazz  Category Class
    * @param category Category name (used as message prefix)
    * @param msg  Log message
    */
   public static void logError(final Class clazz, final String category,
      final String msg)
   {
      log(clazz, Level.ERROR, category, msg);
      ERROR_LOGGER.error(msg);
   }

   /**
    * Logs an warning message.
    * @param clazz  Category Class
    * @param category Category name (used as message prefix)
    * @param msg  Log message
    */
   public static void logWarn(final Class clazz, final String category,
      final String msg)
   {
      log(clazz, Level.WARN, category, msg);
      WARN_LOGGER.warn(msg);
   }

   /**
    * Logs a message with the given level to the logger of the given class.
    * @param clazz  Category Class
    * @param pri    Priority
    * @param category Category name (used as message prefix)
    * @param msg    Log message
    */
   private static void log(final Class clazz, final Priority pri,
      final String category, final String msg)
   {
      final Logger logger = Logger.getLogger(clazz);
      // The message appears as "CMDLINE: <category>: <msg>".
      logger.log(pri, "CMDLINE: " + category + ": " + msg);
   }

}

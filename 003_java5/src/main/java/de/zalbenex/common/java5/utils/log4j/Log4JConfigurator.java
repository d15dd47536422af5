package de.zalbenex.common.java5.utils.log4j;

import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.Log4jEntityResolver;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Public interface for Log4j configuration.
 * The logging is configured from an XML configuration given as classpath
 * resource, file, URL or XML data. When running inside a JBoss container
 * (system property <code>jboss.home.dir</code> is set) no configuration
 * is done because the container has its own configuration.
 * <br/>
 * You can change the configuration any time using e.g.
 * <code><pre>
 * Log4JConfigurator.reInitializeWithConfigFileResource(MY_SPECIAL_CONFIG).
 * </pre></code>
 */
public final class Log4JConfigurator
{
   /** private log for this class */
   private static final Logger LOG =
      Logger.getLogger(Log4JConfigurator.class);

   /** if the logging has been configured */
   private static boolean configured = isJBossContainer();

   /**
    * Prevent instantiation from other classes.
    */
   private Log4JConfigurator()
   {
      // empty private constructor.
   }

   /**
    * Initiate the logging for the top level of some main-application
    * with the default configuration resource <code>log4jconfig.xml</code>
    * of this package.
    */
   public static void initForCommonApplication()
   {
      final String defaultConfigFile = "/de/zalbenex/common/java5/"
         + "utils/log4j/" + "log4jconfig.xml";
      initFromResource(defaultConfigFile, false);
   }

  /**
   * Initiate the logging for the Test Cases
   * with the default configuration resource <code>log4jconfig.xml</code>
   * of this package.
   */
   public static void initForCommonTestCase()
   {
      final String defaultConfigFile = "/de/zalbenex/common/java5/"
         + "utils/log4j/" + "log4jconfig.xml";
      initFromResource(defaultConfigFile, false);
   }

   /**
    * Initialise the logging with an resource from the classpath.
    * @param resource the classpath location to the resource
    * @param forceReinit flag indicating whether the log has to be
    * reinitialized
    */
   private static void initFromResource(final String resource,
      final boolean forceReinit)
   {
      // The path is resolved against this class. A leading '/' makes it absolute on the classpath.
      final URL configUrl = Log4JConfigurator.class.getResource(resource);
      if (configUrl == null)
      {
         final String msg = "Could not find the resource '" + resource
            + "' in the classpath.";
         throw new IllegalArgumentException(msg);
      }
      Log4JConfigurator.initFromUrl(configUrl, forceReinit);
   }

   /**
    * Initiate the logging with a configuration resource from the classpath.
    * The new applications process can do the following:
    * <blockquote><pre>
    *
    * public class MyApp
    * {
    *      private static final String INIT_FILE = "/foo/logging.xml";
    *      public static void main(String[] args)
    *      {
    *           Log4JConfigurator.initWithConfigFileResource(INIT_FILE);
    *           ...
    *      }
    *
    * }
    * </pre></blockquote>
    *
    * @param defaultConfigFile (resource) name of the default log configuration file.
    */
   public static void initWithConfigFileResource(final String defaultConfigFile)
   {
      initFromResource(defaultConfigFile, false);
   }

   /**
    * Initialise the logging with an explicitly defined configuration file,
    * where there is also a fall back resource for a log configuration file.
    *
    * If the configuration file exists, then its content is used
    * for the log4j-initialization, else the fall back resource file
    * will be used.
    *
    * @param specialConfigFile the configuration file of the application.
    * @param defaultConfigFileResource (resource) name of the default log
    *     configuration file.
    */
   public static void initWithOptionalFileAndDefaultResource(
         final File specialConfigFile, final String defaultConfigFileResource)
   {
      initFromFileOrResource(specialConfigFile, defaultConfigFileResource, false);
   }

   /**
    * Re-initialise the logging from the default configuration file contained in
    * the classpath and possibly a divergent file in the local file system.
    *
    * @param defaultConfigFile the location of the resource to read the log configuration from
    * if the file <code>specialConfigFile</code> does not exist
    * @param specialConfigFile the log configuration file to be used as preference over the
    * resource
    */
   public static void reInitializeWithOptionalFileAndDefaultResource(
         final File specialConfigFile, final String defaultConfigFile)
   {
      initFromFileOrResource(specialConfigFile, defaultConfigFile, true);
   }

   /**
    * Initialise the logging from a file or, if it does not exist, from a resource.
    * @param specialConfigFile location of an xml logging configuration
    *     config file
    * @param defaultConfigFileResource location to the resource to be used
    *    in the case, if the file does not exist.
    * @param forceReInit <code>true</code> if the log needs to be configured anew by force
    */
   private static void initFromFileOrResource(final File specialConfigFile,
         final String defaultConfigFileResource, final boolean forceReInit)
   {
      // specialConfigFile must not be null. A file that doesn't exist falls back to the resource.
      if (specialConfigFile.exists())
      {
         URL configUrl;
         try
         {
            configUrl = specialConfigFile.toURI().toURL();
         }
         catch (MalformedURLException ex)
         {
            final String msg = "Wrong file name: " + specialConfigFile;
            throw new IllegalArgumentException(msg, ex);
         }
         initFromUrl(configUrl, forceReInit);
      }
      else
      {
         initFromResource(defaultConfigFileResource, forceReInit);
         // The debug message is logged after the fallback configuration has been applied, so the
         // new appenders already see it.
         LOG.debug("Log4JConfigurator.initWithOptionalFileAndDefaultResource("
               + "...): The special log configuration "
               + "file did not exist: " + specialConfigFile.getAbsolutePath());
      }
   }

   /**
    * Reinitialise logging with a log4j configuration resource specified by name.
    * This is like <code>initWithConfigFileResource</code>,
    * but allows reinitialisation.
    * Therefore there is no warning in the case that the log was already initialised.
    *
    * @param defaultConfigFile (resource) name of the default log
    * configuration file.
    */
   public static void reInitializeWithConfigFileResource(
      final String defaultConfigFile)
   {
      initFromResource(defaultConfigFile, true);
   }

   /**
    * Initiate the logging with a whole configuration file of log4j.
    *
    * @param configFile the url of the configFile
    */
   public static void initWithConfigFile(final URL configFile)
   {
      initFromUrl(configFile, false);
   }

   /**
    * Reinitialize the logging with a whole configuration file of log4j given as
    * XML data.
    *
    * @param configFile the stream with the XML data
    * @param name of the log configuration file 
    */
   public static void reInitializeWithXmlData(final InputStream configFile, final String name)
   {
      Document doc;
      try
      {
         DocumentBuilderFactory factory;
         factory = DocumentBuilderFactory.newInstance();
         // External entities are switched off so that the XML stream cannot pull in outside
         // content while it is parsed.
         factory.setExpandEntityReferences(false);
         factory.setFeature(
            "http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature(
            "http://xml.org/sax/features/external-parameter-entities", false);
         DocumentBuilder builder;
         builder = factory.newDocumentBuilder();
         // resolves the log4j dtd
         builder.setEntityResolver(new Log4jEntityResolver());
         doc = builder.parse(configFile);
      }
      catch (ParserConfigurationException ex)
      {
         throw new RuntimeException("Unexpected XML parser error", ex);
      }
      catch (SAXException ex)
      {
         // SAXException and IOException reach the caller unchanged, though this method declares
         // neither.
         throw Log4JConfigurator.<RuntimeException>sneakyThrow(ex);
      }
      catch (IOException ex)
      {
         throw Log4JConfigurator.<RuntimeException>sneakyThrow(ex);
      }

      Runnable initRunnable;
      initRunnable = new DomDocumentRunnable(doc);
      // XML data always forces reconfiguration, whatever the current state.
      configure(initRunnable, name, true);
   }

   /**
    * Initiate the logging with a whole configuration file of log4j.
    *
    * @param configFile the url of the the config file
    * @param forceReinit if log needs to be reinitialized
    */
   private static synchronized void initFromUrl(final URL configFile, final boolean forceReinit)
   {
      if (configFile == null)
      {
         throw new IllegalArgumentException("url is null");
      }

      Runnable initRunnable;
      initRunnable = new UrlConfigRunnable(configFile);
      configure(initRunnable, configFile.toString(), forceReinit);
   }

   /**
    * Configure the logger by running the configuration in the Runnable.
    * @param configurator the runnable which configures the logger
    * @param configFileDescription a description of the configuration file for logging
    * @param forceReInit <code>true</code> if the log needs to be configured anew by force
    */
   private static synchronized void configure(final Runnable configurator,
      final String configFileDescription, final boolean forceReInit)
   {
      // Inside JBoss nothing is ever configured, even when forceReInit is true.
      if ((isJBossContainer()))
      {
         LOG.debug("Log4JConfigurator.initWithConfigFile(...): "
            + "We don not initialize Log4J because we're running "
            + "in a web container that has its own configuration");
         return;
      }
      // Without force, a second initialisation only logs a warning with a stack trace to locate
      // the caller. It throws nothing.
      if (!forceReInit && isInitialized())
      {
         final String msg = "LogConfigurator: The log has already been "
            + "initialized. I will not change any settings now. "
            + "Please check whether the log has already "
            + "been initialized using the method isInitialized().";
         final Exception e = new IllegalArgumentException("Here's the stack trace so "
            + "that you can find the caller of this method.");
         LOG.warn(msg, e);
         return;
      }

      // the configuration is run while holding the Introspector class lock
      synchronized (Introspector.class)
      {
         // If the configurator throws, configured stays unchanged and nothing is logged about the
         // configuration.
         configurator.run();
      }

      configured = true;
      logConfigured(configFileDescription);
   }

   /**
    * Logs the configuration and all configured appenders.
    * @param cfgDescription a description of the configuration
    */
   private static void logConfigured(final String cfgDescription)
   {
      LOG.info("Log4JConfigurator: initialized the logging with the "
         + "configuration at " + cfgDescription + " at " + new Date().toString());
      // Lists every appender once, since the set removes duplicates shared between loggers.
      for (Iterator it = collectAppenders().iterator(); it.hasNext();)
      {
         Appender app = (Appender) it.next();
         StringBuilder b = new StringBuilder("Log4jConfigurator: "
            + " configured output ");
         b.append(app.getName());
         if (app instanceof AppenderSkeleton)
         {
            AppenderSkeleton appSkel = (AppenderSkeleton) app;
            String thresh = "" + appSkel.getThreshold();
            b.append(", log level ").append(thresh);
         }
         if (app instanceof ConsoleAppender)
         {
            ConsoleAppender consoleApp = (ConsoleAppender) app;
            // Any target other than "System.out" is reported as the error stream.
            if ("System.out".equals(consoleApp.getTarget()))
            {
               b.append(", writes to standard output channel");
            }
            else
            {
               b.append(", writes to the error output channel");
            }
         }
         else if (app instanceof FileAppender)
         {
            FileAppender fileApp = (FileAppender) app;
            b.append(", writes to file ");
            b.append(fileApp.getFile());
         }
         else
         {
            b.append(", type ");
            b.append(app.getClass().getName());
         }

         LOG.info(b.toString());
      }
   }

   /**
    * Get the configured {@link ConsoleAppender}s of all {@link Logger}s of
    * the current VM.
    *
    * @param stdOut if stdout redirected Appender should be added
    * @param stdErr if stderr redirected Appender should be added
    * @return a {@link Collection} object containing the currently configured
    * ConsoleAppenders. (of type {@link ConsoleAppender})
    */
   public static Collection getConsoleAppenders(
         final boolean stdOut, final boolean stdErr)
   {
      Collection ret = new ArrayList();
      Iterator it = collectAppenders().iterator();
      while (it.hasNext())
      {
         Appender app = (Appender) it.next();
         if (app instanceof ConsoleAppender)
         {
            ConsoleAppender cApp = (ConsoleAppender) app;
            // A console appender whose target is not "System.out" counts as stderr.
            if ("System.out".equals(cApp.getTarget()))
            {
               if (stdOut)
               {
                  ret.add(cApp);
               }
            }
            else if (stdErr)
            {
               ret.add(cApp);
            }
         }
      }
      return ret;
   }

   /**
    * Get a {@link java.util.Set} object containing the appenders of all
    * {@link Logger}s of the current VM.
    * @return Set A {@link java.util.Set} object containing the appenders of all
    * {@link Logger}s of the current VM. (of type {@link Appender})
    */
   private static Set collectAppenders()
   {
      // A HashSet keeps an appender attached to several loggers from being listed more than once.
      final Set ret = new HashSet();

      Enumeration en = LogManager.getCurrentLoggers();
      while (en.hasMoreElements())
      {
         Logger logger = (Logger) en.nextElement();

         collectAppendersFrom(logger, ret);
      }
      // getCurrentLoggers does not include the root logger, so its appenders are added separately.
      collectAppendersFrom(LogManager.getRootLogger(), ret);
      return ret;
   }

   /**
    * Collect the appenders of the given logger in the given collection.
    * @param logger the logger from which the appenders have to be collected
    * @param dest the destination collection
    */
   private static void collectAppendersFrom(final Logger logger, final Set dest)
   {
      final Enumeration appenders = logger.getAllAppenders();
      while (appenders.hasMoreElements())
      {
         Appender app = (Appender) appenders.nextElement();
         dest.add(app);
      }
   }

   /**
    * Check if the current application is executed on a jboss.
    * @return true, if the system property "jboss.home.dir" is set
    */
   private static boolean isJBossContainer()
   {
      /*
       * Some kind of Heuristic for JBoss Servers.
       */
      return System.getProperty("jboss.home.dir") != null;
   }

   /**
    * Is the logger already initialized?
    *
    * @return <code>true</code>, if the logging is already initialized
    */
   public static boolean isInitialized()
   {
      return configured;
   }

   /**
    * Rethrows the given throwable without declaring it.
    * @param thrown the throwable to rethrow
    * @return never returns
    * @throws T always
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown)
      throws T
   {
      // Erasure turns the cast into a no-op, so checked exceptions pass through undeclared.
      throw (T) thrown;
   }

}

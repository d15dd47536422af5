/*
 * Tests the static log4j set-up helpers. The console appenders are counted by their target: stdout
 * through getConsoleAppenders(true, false) and stderr through (false, true). Sources are switched
 * in turn: the default resource, a written config file, a missing file that falls back to the
 * resource, an XML stream and a missing resource. Each test re-applies the default resource in
 * finally, because the configuration is global to the JVM.
 */
package de.zalbenex.common.java5.utils.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collection;

import org.apache.log4j.ConsoleAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4JConfiguratorTest {

   /**
    * Classpath resource with the default configuration; it has one stdout console appender and no
    * stderr one.
    */
   private static final String DEFAULT = "/de/zalbenex/common/java5/utils/log4j/log4jconfig.xml";

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /** The default set-up gives a stdout console appender that CmdLineLog writes to. */
   @Test
   public void commonApplicationLogsCmdLineToConsole() {
      Log4JConfigurator.initForCommonApplication();
      assertTrue(Log4JConfigurator.isInitialized());

      final PrintStream realOut = System.out;
      final ByteArrayOutputStream captured = new ByteArrayOutputStream();
      // Autoflush, so each log line reaches the buffer at once.
      System.setOut(new PrintStream(captured, true));
      try {
         // the console appender takes System.out when it is configured
         Log4JConfigurator.reInitializeWithConfigFileResource(DEFAULT);
         CmdLineLog.logInfo(Log4JConfiguratorTest.class, "cat", "hello info");
         CmdLineLog.logDebug(Log4JConfiguratorTest.class, "cat", "hello debug");
      }
      finally {
         System.setOut(realOut);
         // Re-applies the default after System.out is restored, so the console appender binds to
         // the real stream again.
         Log4JConfigurator.reInitializeWithConfigFileResource(DEFAULT);
      }
      final String out = captured.toString();
      assertTrue(out, out.contains("CMDLINE: cat: hello info"));
      // The debug line appears too, so the default configuration lets CmdLineLog's debug messages
      // through.
      assertTrue(out, out.contains("hello debug"));
      assertEquals(1, Log4JConfigurator.getConsoleAppenders(true, false).size());
      assertEquals(0, Log4JConfigurator.getConsoleAppenders(false, true).size());
   }

   /** A config file wins over the resource, a missing file falls back, XML data, a missing resource is refused. */
   @Test
   public void fileOrResourceAndMissingResource() throws Exception {
      final File cfg = tmp.newFile("log.xml");
      // The config holds a single appender named err with target System.err, and the root logger
      // at warn.
      Files.write(cfg.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
         + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
         + "<appender name=\"err\" class=\"org.apache.log4j.ConsoleAppender\"><param name=\"Target\" value=\"System.err\"/>"
         + "<layout class=\"org.apache.log4j.SimpleLayout\"/></appender>"
         + "<root><priority value=\"warn\"/><appender-ref ref=\"err\"/></root></log4j:configuration>").getBytes("UTF-8"));
      try {
         // The file exists, so its config is used in place of the default resource.
         Log4JConfigurator.reInitializeWithOptionalFileAndDefaultResource(cfg, DEFAULT);
         final Collection errApps = Log4JConfigurator.getConsoleAppenders(false, true);
         assertEquals(1, errApps.size());
         assertEquals("err", ((ConsoleAppender) errApps.iterator().next()).getName());

         // none.xml does not exist, so the call falls back to DEFAULT: zero stderr appenders and
         // one stdout appender.
         Log4JConfigurator.reInitializeWithOptionalFileAndDefaultResource(new File(tmp.getRoot(), "none.xml"), DEFAULT);
         assertEquals(0, Log4JConfigurator.getConsoleAppenders(false, true).size());
         assertEquals(1, Log4JConfigurator.getConsoleAppenders(true, false).size());

         try (FileInputStream xml = new FileInputStream(cfg)) {
            // Reads the same config from a stream; the second argument is a text that describes
            // the source.
            Log4JConfigurator.reInitializeWithXmlData(xml, "xml data");
         }
         assertEquals(1, Log4JConfigurator.getConsoleAppenders(false, true).size());

         try {
            Log4JConfigurator.initWithConfigFileResource("/no/such/log4j.xml");
            fail("missing resource accepted");
         }
         catch (IllegalArgumentException expected) {
            // The exception message names the missing resource.
            assertTrue(expected.getMessage().contains("/no/such/log4j.xml"));
         }
      }
      finally {
         Log4JConfigurator.reInitializeWithConfigFileResource(DEFAULT);
      }
   }
}

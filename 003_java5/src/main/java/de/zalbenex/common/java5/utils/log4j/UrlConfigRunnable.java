package de.zalbenex.common.java5.utils.log4j;

import java.net.URL;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * Configures log4j from an XML configuration at a URL.
*/
final class UrlConfigRunnable implements java.lang.Runnable
{
   /** url holding the xml data for the document */
   private URL url;

   /**
    * @param theUrl the url of the xml configuration
    */
   UrlConfigRunnable(final URL theUrl)
   {
      this.url = theUrl;
   }

   /**
    * Runs inside Log4JConfigurator.configure while the Introspector class lock is held.
    */
   public final void run()
   {
      // parse the document at the url.
      DOMConfigurator.configure(url);
   }
}

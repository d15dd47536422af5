package de.zalbenex.common.java5.utils.log4j;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;

/**
 * Configures log4j from a parsed DOM document.
 */
final class DomDocumentRunnable implements java.lang.Runnable
{
   /** document holding the xml data for the document */
   private Document doc;

   /**
    * Creates a new instance of this runnable for the given document.
    * @param theDoc the DOM document
    */
   DomDocumentRunnable(final Document theDoc)
   {
      // The document must not be null: run dereferences it.
      this.doc = theDoc;
   }

   //////////////////////////////////////////////
   // Runnable
   //////////////////////////////////////////////

   public final void run()
   {
      // configure from the document's root element.
      DOMConfigurator.configure(doc.getDocumentElement());
   }
}

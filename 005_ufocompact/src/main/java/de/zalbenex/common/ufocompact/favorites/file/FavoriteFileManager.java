/*
 * Converts the favorites list to and from a gzip-compressed XML file checked against a schema
 * loaded from the classpath. readFromXML unzips the file and parses it with a namespace-aware,
 * schema-validating parser that rejects DOCTYPE declarations and turns validation errors into
 * exceptions; it then builds one Demultiplexer per Favorite element from its seven attributes.
 * writeToXML does the reverse: it removes any existing file, builds a Favorites root carrying a
 * Version attribute with one Favorite child per list entry under the same attribute names, and
 * serializes it through a gzip stream. Localized error messages come from a resource bundle chosen
 * by the application language when the class loads.
 */
package de.zalbenex.common.ufocompact.favorites.file;

import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.globalproperties.II18NProperties;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides utility methods for importing and exporting a gzipped XML file for the list of favorites.
 */
public final  class FavoriteFileManager
{
  /** i18n resource bundle */
  private static final ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle.createResourceBundle(
                                                                                                            II18NProperties.FAVORITE_MANAGEMENT_RESOURCE_BUNDLE_BASE
                                                                                                                + ApplicationAdapter.getInstance()
                                                                                                                .getLanguage());

  /** Logger */
  private static final Logger logger = Logger.getLogger(FavoriteFileManager.class);

  /**
   * Reads the content of the specified input file and creates a list of favorites.
   * 
   * @param file input file
   * @return List of favorites
   * @exception IllegalArgumentException if parameter file is null or does not exist.
   */
  public static List readFromXML(final File file) throws Exception
  {
    // Argument problems are logged and then thrown as IllegalArgumentException, while I/O and
    // parse failures further down surface as other exceptions.
    if(file == null)
    {
      IllegalArgumentException tmpException = new IllegalArgumentException("file parameter may not be null");
      logger.error("FavoriteFileWriter.readFromXML(...): File parameter is null.", tmpException);
      throw tmpException;
    }
    // Only existence is checked here; a directory or an unreadable file passes this check and
    // fails when the stream is opened below.
    if(!file.exists())
    {
      IllegalArgumentException tmpException = new IllegalArgumentException("Unable to read file: " + file.getAbsolutePath());
      logger.error("FavoriteFileWriter.readFromXML(...): File parameter is null.", tmpException);
      throw tmpException;
    }
    InputStream tmpFileInputStream;
    try
    {
      // The GZIPInputStream constructor reads the gzip header at once. A file that is not
      // gzip-compressed therefore fails here and is rethrown with the localized import error
      // message, with the original cause attached.
      tmpFileInputStream = new GZIPInputStream(new FileInputStream(file));
    }
    catch(Exception tmpException)
    {
      throw new Exception(resourceBundle.getString("favorite.import.file.error"), tmpException);
    }

    // Validate favorites export file
    DocumentBuilderFactory tmpDocBuilderFactory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getElementsByTagNameNS below to match elements by
    // namespace URI and local name.
    tmpDocBuilderFactory.setNamespaceAware(true);
    // Reject DOCTYPE declarations so that external entities are never resolved
    tmpDocBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    SchemaFactory tmpSchemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    // The schema is looked up relative to the classpath root; if the resource is absent, the
    // import stops before anything is parsed.
    URL tmpSchemaFileUrl = FavoriteFileManager.class.getResource(XMLConstants.SCHEMA_LOCATION);
    if(tmpSchemaFileUrl == null)
    {
      throw new Exception("Unable to resolve schema file. '" + XMLConstants.SCHEMA_LOCATION + "'");
    }
    // Attaching the compiled schema to the factory makes every builder it creates validate the
    // document while parsing it.
    tmpDocBuilderFactory.setSchema(tmpSchemaFactory.newSchema(FavoriteFileManager.class.getResource(XMLConstants.SCHEMA_LOCATION)));

    // get the favorite elements from document
    DocumentBuilder tmpDocBuilder = tmpDocBuilderFactory.newDocumentBuilder();
    // Schema errors are only reported to the error handler; throwing them makes the import fail.
    tmpDocBuilder.setErrorHandler(new DefaultHandler()
    {
      @Override
      public void error(final SAXParseException e) throws SAXException
      {
        // Rethrowing aborts parse with this SAXParseException, which propagates out of
        // readFromXML; DefaultHandler already throws on fatal errors and ignores warnings.
        throw e;
      }
    });
    Document tmpDocument = tmpDocBuilder.parse(tmpFileInputStream);
    // Collects every Favorite element in the favorites namespace, in document order and at any
    // depth; a file with none yields an empty list.
    NodeList tmpFavoritesNodeList = tmpDocument.getElementsByTagNameNS(XMLConstants.NAMESPACE_URI, XMLConstants.FAVORITE_ELEMENT);

    // create favorite (Demuxer) list
    List tmpDemultiplexers = new LinkedList();
    for(int i = 0; i < tmpFavoritesNodeList.getLength(); i++)
    {
      Demultiplexer tmpDemultiplexer = new Demultiplexer();
      Node tmpItemNode = tmpFavoritesNodeList.item(i);
      // Each Favorite must carry all seven attributes, because getNamedItem returns null for a
      // missing one and its value is read without a check.
      tmpDemultiplexer.setComment(tmpItemNode.getAttributes().getNamedItem(XMLConstants.COMMENT_ATTRIBUTE).getNodeValue());
      tmpDemultiplexer.setFreetext(tmpItemNode.getAttributes().getNamedItem(XMLConstants.FREETEXT_ATTRIBUTE).getNodeValue());
      tmpDemultiplexer.setGroupID(tmpItemNode.getAttributes().getNamedItem(XMLConstants.GROUPID_ATTRIBUTE).getNodeValue());
      tmpDemultiplexer.setHostNameOrIpAddress(tmpItemNode.getAttributes()
                                                             .getNamedItem(XMLConstants.NAMEORIP_ATTRIBUTE)
                                                             .getNodeValue());
      tmpDemultiplexer.setNetmask(tmpItemNode.getAttributes()
                                                  .getNamedItem(XMLConstants.NETMASK_ATTRIBUTE)
                                                  .getNodeValue());
      // The port is stored as decimal text, so a value such as "9312" becomes 9312, and
      // non-numeric text throws NumberFormatException.
      tmpDemultiplexer.setPort(Integer.valueOf(tmpItemNode.getAttributes().getNamedItem(XMLConstants.PORT_ATTRIBUTE).getNodeValue()));
      tmpDemultiplexer.setSerial(tmpItemNode.getAttributes()
                                                 .getNamedItem(XMLConstants.SERIAL_ATTRIBUTE)
                                                 .getNodeValue());
      // The LinkedList keeps the order in which the elements appear in the file.
      tmpDemultiplexers.add(tmpDemultiplexer);
    }

    // Return list of favorites.
    return tmpDemultiplexers;
  }


  /**
   * Writes a list of favorites to the given output file.
   * 
   * @param file output file
   * @param demultiplexers list of favorites
   * @exception IllegalArgumentException if parameter file or demultiplexers is null.
   */
  public static void writeToXML(final File file, final List demultiplexers) throws Exception
  {
    // Both arguments are checked before the existing file is touched, so a null argument leaves
    // that file in place.
    if(file == null)
    {
      IllegalArgumentException tmpException = new IllegalArgumentException("file parameter may not be null");
      logger.error("FavoriteFileWriter.writeToXML(...): File parameter is null.", tmpException);
      throw tmpException;
    }
    if(demultiplexers == null)
    {
      IllegalArgumentException tmpException = new IllegalArgumentException("demultiplexers parameter may not be null");
      logger.error("FavoriteFileWriter.writeToXML(...): demultiplexers parameter is null.", tmpException);
      throw tmpException;
    }
    // If the file already exists delete it
    if(file.exists())
    {
      // If deletion fails, nothing is written. Because the file is deleted first, a failure after
      // this point but before the output stream opens leaves no file at this path.
      boolean tmpFavoritesFileDeleted = file.delete();
      if(!tmpFavoritesFileDeleted)
      {
        throw new Exception(resourceBundle.getString("favorite.export.file.error"));
      }
    }

    // Load the schema definition
    DocumentBuilderFactory tmpDocBuilderFactory = DocumentBuilderFactory.newInstance();
    tmpDocBuilderFactory.setNamespaceAware(true);
    SchemaFactory tmpSchemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    URL tmpSchemaFileUrl = FavoriteFileManager.class.getResource(XMLConstants.SCHEMA_LOCATION);
    if(tmpSchemaFileUrl == null)
    {
      throw new Exception("Unable to resolve schema file. '" + XMLConstants.SCHEMA_LOCATION + "'");
    }
    // The schema is attached only when it resolves, so a missing resource stops the export before
    // the output is opened. It takes effect only when a builder parses, not on the document built
    // in memory here.
    tmpDocBuilderFactory.setSchema(tmpSchemaFactory.newSchema(tmpSchemaFileUrl));

    // create XML document
    DocumentBuilder tmpDocBuilder = tmpDocBuilderFactory.newDocumentBuilder();

    DOMImplementation tmpImpl = tmpDocBuilder.getDOMImplementation();
    // The root element is created in the favorites namespace with no DOCTYPE, and setPrefix then
    // gives it the prefix fns.
    Document tmpDocument = tmpImpl.createDocument(XMLConstants.NAMESPACE_URI, XMLConstants.FAVORITES_ELEMENT, null);
    tmpDocument.getDocumentElement().setPrefix(XMLConstants.NAMESPACE_PREFIX);
    // The Version attribute is created without a namespace and attached before its value is set to
    // VERSION_VALUE.
    Attr tmpVersionAttr = tmpDocument.createAttribute(XMLConstants.VERSION_ATTRIBUTE);
    tmpDocument.getDocumentElement().setAttributeNode(tmpVersionAttr);
    tmpVersionAttr.setNodeValue(XMLConstants.VERSION_VALUE);

    Iterator tmpIterator = demultiplexers.iterator();
    while(tmpIterator.hasNext())
    {
      // Every list element must be a Demultiplexer; any other type throws ClassCastException
      // partway through building the document.
      Demultiplexer tmpDemultiplexer = (Demultiplexer)tmpIterator.next();
      Element tmpFavoriteElement = tmpDocument.createElementNS(XMLConstants.NAMESPACE_URI, XMLConstants.FAVORITE_ELEMENT);
      // Each Favorite gets the same namespace and prefix as the root and is appended in list
      // order, which readFromXML preserves on import.
      tmpFavoriteElement.setPrefix(XMLConstants.NAMESPACE_PREFIX);
      tmpDocument.getDocumentElement().appendChild(tmpFavoriteElement);

      // The seven attributes use the same names readFromXML looks up, so each field written here
      // is one that import reads back.
      Attr tmpSerialAttr = tmpDocument.createAttribute(XMLConstants.SERIAL_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpSerialAttr);
      tmpSerialAttr.setNodeValue(tmpDemultiplexer.getSerial());

      Attr tmpCommentAttr = tmpDocument.createAttribute(XMLConstants.COMMENT_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpCommentAttr);
      tmpCommentAttr.setNodeValue(tmpDemultiplexer.getComment());

      Attr tmpFreetextAttr = tmpDocument.createAttribute(XMLConstants.FREETEXT_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpFreetextAttr);
      tmpFreetextAttr.setNodeValue(tmpDemultiplexer.getFreetext());

      Attr tmpGroupAttr = tmpDocument.createAttribute(XMLConstants.GROUPID_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpGroupAttr);
      tmpGroupAttr.setNodeValue(tmpDemultiplexer.getGroupID());

      Attr tmpNameOrIpAttr = tmpDocument.createAttribute(XMLConstants.NAMEORIP_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpNameOrIpAttr);
      tmpNameOrIpAttr.setNodeValue(tmpDemultiplexer.getHostNameOrIpAddress());

      Attr tmpNetmaskAttr = tmpDocument.createAttribute(XMLConstants.NETMASK_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpNetmaskAttr);
      tmpNetmaskAttr.setNodeValue(tmpDemultiplexer.getNetmask());

      Attr tmpPortAttr = tmpDocument.createAttribute(XMLConstants.PORT_ATTRIBUTE);
      tmpFavoriteElement.setAttributeNode(tmpPortAttr);
      // The port goes out as decimal text, for example 9312 as "9312", the form Integer.valueOf
      // expects on import.
      tmpPortAttr.setNodeValue(Integer.toString(tmpDemultiplexer.getPort()));
    }

    // write the document to output file
    Transformer tmpTransformer = TransformerFactory.newInstance().newTransformer();
    // A Transformer created without a stylesheet copies the DOM unchanged. It writes into a gzip
    // stream over the file, so the output matches what readFromXML unzips.
    GZIPOutputStream tmpOutFileStream = new GZIPOutputStream(new FileOutputStream(file));
    StreamResult tmpResult = new StreamResult(tmpOutFileStream);
    DOMSource tmpSource = new DOMSource(tmpDocument);
    tmpTransformer.transform(tmpSource, tmpResult);
    // Closing the GZIPOutputStream writes the gzip trailer and closes the file stream; without it
    // the file would be incomplete and would fail on import.
    tmpOutFileStream.close();
    return;

  }


  /**
   * Private constructor to prevent instantiation
   */
  private FavoriteFileManager()
  {

  }
}

package de.zalbenex.common.java5.utils.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class provides static helper functions that can be used everywhere where
 * XML data is required or manipulated/created.
 */
public final class XMLHelper
{

  private static final Logger logger = Logger.getLogger(XMLHelper.class);



  /**
   * Private constructor prevents instantiation of this type (utility class)
   */
  private XMLHelper() {}



  /**
   * Gets a single attribute value of the first occurrence of the given tag
   * 
   * @param document
   *          XML DOM document
   * @param tagName
   *          XML tag name
   * @param attributeName
   *          attribute name
   * @return attribute value of the attribute name from the first tag occurrence
   */
  public static String getSingleAttributeValue(Document document,
      String tagName, String attributeName)
  {
    // Only the document is checked; a tag name of "*" matches any element, so the first element in
    // document order is used.
    if (document == null)
      throw new IllegalArgumentException("document parameter may not be null");

    String result = null;
    final NodeList nodeList = document.getElementsByTagName(tagName);

    // Returns null when the tag is absent, the node has no attributes or the attribute is missing,
    // so callers cannot tell these cases apart.
    if (nodeList != null && nodeList.getLength() > 0)
    {
      final Node node = nodeList.item(0);
      final NamedNodeMap map = node.getAttributes();
      if (map != null)
      {
        final Node namedItem = map.getNamedItem(attributeName);
        if (namedItem != null)
        {
          result = namedItem.getNodeValue();
        }
      }
    }
    return result;
  }



  /**
   * Tries to apply an XML schema onto the given XML document. If the XML
   * document does not match this schema, an SAXParseException is thrown.
   * 
   * @param xmlSchemaResource
   *          the resource name of the XML schema
   * @param document
   *          the DOM representation of your XML document
   */
  public static void applyXMLSchema(final String xmlSchemaResource,
      final Document document)
  {
    assert (xmlSchemaResource != null) : "Parameter must not be null";
    assert (document != null) : "Parameter must not be null";

    // The name is resolved relative to this class's package unless it starts with a slash.
    InputStream inputStream = XMLHelper.class
        .getResourceAsStream(xmlSchemaResource);
    if (inputStream == null)
    {
      throw new IllegalArgumentException("Cannot find the XML-Schema resource "
          + xmlSchemaResource);
    }
    // The stream is closed in finally so it is released even when validation throws.
    try
    {
      applySchemaStream(inputStream, document);
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (Exception e)
        {
          logger
              .error(
                  "XMLHelper.applyXMLSchema(...): Could not close input stream for "
                      + xmlSchemaResource, e);
        }
      }
    }
  }



  /**
   * Tries to apply an XML schema onto the given XML document. If the XML
   * document does not match this schema, an SAXParseException is thrown.
   * 
   * @param xmlSchemaResource
   *          the XML schema file
   * @param document
   *          the DOM representation of your XML document
   */
  @SneakyThrows
  public static void applyXMLSchema(final File xmlSchemaResource,
      final Document document)
  {
    assert (xmlSchemaResource != null) : "Parameter file must not be null";
    assert (document != null) : "Parameter document must not be null";

    // A missing file only logs a warning; the FileInputStream below then throws
    // FileNotFoundException.
    if (!xmlSchemaResource.exists())
    {
      logger.warn("XMLHelper.applyXMLSchema(...): Schema File ("
          + xmlSchemaResource.getAbsolutePath() + ") does not exist!");
    }

    InputStream inputStream = null;
    try
    {
      inputStream = new FileInputStream(xmlSchemaResource);
      applySchemaStream(inputStream, document);
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (Exception e)
        {
          logger
              .error(
                  "XMLHelper.applyXMLSchema(...): Could not close input stream for "
                      + xmlSchemaResource, e);
        }
      }
    }
  }



  /**
   * Tries to apply an XML schema onto the given XML document. If the XML
   * document does not match this schema, an SAXParseException is thrown.
   * 
   * @param inputStream
   *          input stream with the XML schema
   * @param domDocument
   *          the DOM representation of your XML document
   */
  @SneakyThrows
  private static void applySchemaStream(InputStream inputStream,
      final Document domDocument)
  {
    assert (inputStream != null) : "Parameter input stream must not be null";
    assert (domDocument != null) : "Parameter document must not be null";

    // Validate the DOM tree
    SchemaFactory sf =
        SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    // The schema is fully read when it is compiled here, so the caller may close the stream
    // afterwards.
    Schema schema = sf.newSchema(new StreamSource(inputStream));
    Validator validator = schema.newValidator();
    // Validation only reports errors; schema default values are not added to the document.
    validator.validate(new DOMSource(domDocument));
  }



  /**
   * Tries to apply an XML schema onto the given XML document. If the XML
   * document does not match this schema, an SAXParseException is thrown.
   * 
   * @param xmlSchemaUrl
   *          the URL of the XML schema
   * @param domDocument
   *          the DOM representation of your XML document
   * @throws IOException
   * @throws SAXException
   */
  public static void applyXMLSchema(URL xmlSchemaUrl, Document domDocument)
      throws IOException, SAXException
  {
    assert (xmlSchemaUrl != null) : "Parameter xmlSchemaUrl must not be null";
    assert (domDocument != null) : "Parameter domDocument must not be null";

    // Validate the DOM tree
    SchemaFactory sf =
        SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    // Passing the URL as a system id lets relative imports and includes in the schema resolve
    // against it.
    Schema schema = sf.newSchema(new StreamSource(xmlSchemaUrl.toExternalForm()));
    Validator validator = schema.newValidator();
    validator.validate(new DOMSource(domDocument));
  }



  /**
   * Applies the augmented validation of the xml schema and returns an augmented
   * DOMDocument.
   * 
   * @param xmlSchemaFile
   *          the resource name of the XML schema
   * @param xmlDataStream
   *          input stream of the xml file
   * @return the augmented DOM document
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   */
  public static Document applyAugmentedValidation(String xmlSchemaFile,
      InputStream xmlDataStream) throws IOException,
      ParserConfigurationException, SAXException
  {
    // Create a non validating DOM object
    DocumentBuilderFactory documentBuilderFactory =
        DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed because schema validation matches elements by namespace.
    documentBuilderFactory.setNamespaceAware(true);
    // Do not resolve external entities or load external DTDs
    documentBuilderFactory.setFeature(
        "http://xml.org/sax/features/external-general-entities", false);
    documentBuilderFactory.setFeature(
        "http://xml.org/sax/features/external-parameter-entities", false);
    // This is an Apache-specific feature name, so setFeature throws ParserConfigurationException
    // on a parser that does not know it.
    documentBuilderFactory.setFeature(
        "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    // Create a DOM builder and parse the fragment
    DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();

    // The parsed document is validated against the schema resource, and the augmented copy is
    // returned.
    return applyAugmentedValidation(xmlSchemaFile,
        builder.parse(xmlDataStream));
  }



  /**
   * Applies the augmented validation of the xml schema and returns an augmented
   * DOMDocument.<br>
   * 
   * From the Java Doc:<br>
   * 
   * "A schema might specify default or fixed values for attributes or elements.
   * These can be substituted where attributes or elements are not present in
   * instance documents during validation. By default, these substitutions are
   * not made <em>permanent</em> in the relevant data structures, such as a DOM
   * tree resulting from parsing a document, or in the SAX events reported
   * during validation or parsing. If you prefer to have these default or fixed
   * values <em>augmented</em> onto your document as you validate, use this
   * method instead of {@link Validator#validate(javax.xml.transform.Source)}.
   * However, you should realise that enabling this feature might
   * involve some modifications to your document, including:
   * <ul>
   * <li>Potentially large increases to the size of your document if many
   * defaults are expanded.</li>
   * <li>Post-validation document well-formedness violations, if the default or
   * fixed values should be not for the attribute or element type specified
   * (this may not be detectable by the validator).</li>
   * </ul>
   * 
   * This facility is always available when using validators obtained through a
   * {@link Schema}."
   * 
   * @param xmlSchemaFile
   *          the resource name of the XML schema
   * @param domDocument
   *          the document to validate and to augment with default values
   * @return the augmented DOM document
   */
  @SneakyThrows
  public static Document applyAugmentedValidation(String xmlSchemaFile,
      final Document domDocument)
  {
    InputStream inputStream = null;

    try
    {
      inputStream =
          XMLHelper.class.getResourceAsStream(xmlSchemaFile);
      // A missing resource throws IllegalArgumentException, which is not a validation failure.
      if (inputStream == null)
      {
        throw new IllegalArgumentException(
            "Cannot find the XML-Schema resource " + xmlSchemaFile);
      }

      assert (inputStream != null) : "Parameter input stream must not be null";
      assert (domDocument != null) : "Parameter domDocument must not be null";

      final SchemaFactory sf =
          SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
      final Schema schema = sf.newSchema(new StreamSource(inputStream));
      final Validator validator = schema.newValidator();
      // An empty DOMResult gets a new document holding the input plus any schema defaults or fixed
      // values.
      DOMResult result = new DOMResult();
      validator.validate(new DOMSource(domDocument), result);

      // The input document is left untouched; callers must use the returned document to see the
      // added values.
      return (Document)result.getNode();
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (Exception e)
        {
          logger
              .error(
                  "XMLHelper.applyXMLSchema(...): Could not close input stream for "
                      + xmlSchemaFile, e);
        }
      }
    }
  }

}

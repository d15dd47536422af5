package de.zalbenex.common.java5.utils.xml;

import de.zalbenex.common.java5.globalproperties.CharacterEncoding;

/**
 * Common XML related properties for the Building Block
 */
public interface IXMLProperties
{
  /**
   * The default encoding for XML documents in this building block
   */
  static final String DEFAULT_XML_ENCODING =
      CharacterEncoding.ISO_8859_1.getEncodingName();
}

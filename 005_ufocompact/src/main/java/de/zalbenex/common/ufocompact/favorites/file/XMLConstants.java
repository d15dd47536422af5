package de.zalbenex.common.ufocompact.favorites.file;

/**
 * This class contains the constants for XML import and export.
 */
public final class XMLConstants
{
  /** File location of the schema definition */
  public static final String SCHEMA_LOCATION = "/resource/schema/favexport.xsd";

  /** Namespace URI */
  public static final String NAMESPACE_URI = "http://www.favorites.example/xsd/favexport";

  /** Namespace prefix */
  public static final String NAMESPACE_PREFIX = "fns";

  /** Favorites element */
  public static final String FAVORITES_ELEMENT = "Favorites";

  /** Favorite element */
  public static final String FAVORITE_ELEMENT = "Favorite";

  /** Version attribute */
  public static final String VERSION_ATTRIBUTE = "Version";

  /** Version value */
  public static final String VERSION_VALUE = "1.0";

  /** Serial attribute */
  public static final String SERIAL_ATTRIBUTE = "SerialNumber";

  /** Comment attribute */
  public static final String COMMENT_ATTRIBUTE = "Comment";

  /** Free text attribute */
  public static final String FREETEXT_ATTRIBUTE = "FreeText";

  /** Group id attribute */
  public static final String GROUPID_ATTRIBUTE = "Group";

  /** Host name or IP address attribute */
  public static final String NAMEORIP_ATTRIBUTE = "NameOrIp";

  /** Network mask attribute */
  public static final String NETMASK_ATTRIBUTE = "NetworkMask";

  /** Port no. attribute */
  public static final String PORT_ATTRIBUTE = "Port";

  /**
   * Private constructor to prevent instantiation
   */
  private XMLConstants()
  {
  }
}

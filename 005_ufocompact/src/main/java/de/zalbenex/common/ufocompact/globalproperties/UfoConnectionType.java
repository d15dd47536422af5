package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This enums interface contains the constants specifying the connection types.
 */
public enum UfoConnectionType
{
  /** UFO connection type: Ethernet. */
  ETHERNET("ETHERNET"),
  /** UFO connection type: COM. */
  COM("COM"),
  /** UFO connection type: Modem. */
  MODEM("MODEM");
  
  private final String description;

  /**
   * Constructor.
   */
  private UfoConnectionType(final String aDescription)
  {
    this.description = aDescription;
  }


  /**
   * Returns the property description.
   * 
   * @return String
   */
  public final String getDescription()
  {
    // Each description equals its constant's name(), e.g. MODEM returns "MODEM".
    return description;
  }
}

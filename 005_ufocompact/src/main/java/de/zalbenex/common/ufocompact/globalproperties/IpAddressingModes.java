package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This enums interface contains the constants specifying the network addressing mode.
 */
public enum IpAddressingModes
{
  /** Device with no Ethernet IP support */
  OFF((byte)0x0),
  /** Device with Ethernet IP support and addressing mode set to manual */
  MANUAL((byte)0x01),
  /** Device with Ethernet IP support and addressing mode set to DHCP */
  DHCP((byte)0x2),
    /** Device with Ethernet IP support and addressing mode set to Zero Configuration */
  ZEROCONF((byte)0x3);

  /** Value */
  private final byte value;

  /**
   * Constructor.
   */
  private IpAddressingModes(byte aValue)
  {
    this.value = aValue;
  }


  /**
   * Returns the property value.
   * 
   * @return byte
   */
  public final byte getValue()
  {
    // The values run 0 to 3 in declaration order, so they equal ordinal(). That holds only while
    // no constant is inserted or reordered.
    return value;
  }
}

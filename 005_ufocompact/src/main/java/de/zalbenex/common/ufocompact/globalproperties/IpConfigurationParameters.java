package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This enums interface holds values for the different modes of storing, retrieving and setting IP
 * configuration information.
 */
public enum IpConfigurationParameters
{
  /** Addressing mode stored in flash */
  STORED_MODE((byte)0x0),
  /** Ip address stored in flash */
  STORED_IP((byte)0x10),
  /** Netmask address stored in flash */
  STORED_NETMASK((byte)0x20),
  /** Gateway address stored in flash */
  STORED_GATEWAY((byte)0x30),
  /** Addressing mode currently set on demultiplexer */
  CURRENT_MODE((byte)0x40),
  /** Ip address currently set on demultiplexer */
  CURRENT_IP((byte)0x50),
  /** Netmask currently set on demultiplexer */
  CURRENT_NETMASK((byte)0x60),
  /** Gateway currently set on demultiplexer */
  CURRENT_GATEWAY((byte)0x70),
  /** IP address of the connected slave unit, if the master UFX314 is in proxy mode. */
  REMOTE_IP((byte)0x80),
  /** IP address of the the master UFX314, if a slave UFX314 is connected in proxy mode. */
  MASTER_IP((byte)0x90);


  /** Value */
  private final byte value;

  /**
   * Constructor.
   */
  private IpConfigurationParameters(byte aValue)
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
    // The values step by 0x10 from 0x00 to 0x90. REMOTE_IP and MASTER_IP exceed 0x7F, so as Java
    // bytes they are negative: 0x80 is -128, 0x90 is -112.
    return value;
  }
}

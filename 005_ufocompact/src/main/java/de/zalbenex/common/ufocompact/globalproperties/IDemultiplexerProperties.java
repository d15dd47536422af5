package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This property holds a number of static values defining the protocol
 * communication with the demultiplexers.
 */
public interface IDemultiplexerProperties
{
  /** Global address byte */
  public final static byte DEMUX_GLOBAL_ADR      = (byte)0xF0;

  /** First address byte */
  public final static byte DEMUX_FIRST_ADR       = (byte)0xE1;

  /** Block length for I2C communication */
  public final static byte DEMUX_IIC_BLOCK_LENGTH = (byte)20;

  /** Starting address for I2C communication */
  public final static byte DEMUX_IIC_START_ADR   = (byte)0;

  /** Global reset address: <CL: Global-Address> <CH:0x00> <Command:Reset> <Length: 0x00> */
  public final static byte[] DEMUX_RESET_ADRESS  = {DEMUX_GLOBAL_ADR, (byte)0x00, DemultiplexerCommands.DELETE_ADR.getCommand(), (byte)0};

  /**
   * Set address byte sequence : <CL:Global-Address> < CH:0x00> <Command:
   * Set_Adress> <Length: 0x01> <data: Address> -> Addresses starts at 0xE1
   */
  public final static byte[] DEMUX_SET_ADRESS    = {DEMUX_GLOBAL_ADR, (byte)0x00, DemultiplexerCommands.SET_ADR.getCommand(), (byte)1, DEMUX_FIRST_ADR};

  /**
   * Select channel command < CL:Demultiplexer-Address> < CH:0x00>
   * <Command:0x03> <Length 0x01> <select channel 0..15>
   */
  public final static byte[] SELECT_COMMAND      = {(byte)1, (byte)0x00, (byte)3, (byte)1, (byte)0xFF};

  /**
   * This enums interface contains the constants for the demultiplexer reset mode.
   */
  public enum Reset
  {
    /** Hard reset */
    HARD((byte)0x10),
    /** Soft reset */
    SOFT((byte)0x20),
    /** Application restart */
    APP_RESTART((byte)0x30);

    /** Value */
    private final byte value;

    /**
     * Constructor.
     */
    private Reset(byte aValue)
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
      // The reset modes step by 0x10 and all stay below 0x80, so as signed bytes they are
      // positive: HARD is 16, SOFT 32, APP_RESTART 48. Compare against getValue() rather than
      // against ordinal(), which runs 0 to 2.
      return value;
    }
  }
}

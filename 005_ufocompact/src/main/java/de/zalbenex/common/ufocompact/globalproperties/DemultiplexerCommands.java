package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This enumeration interface contains the constants for the the commands and selectors for the
 * demultiplexer.
 */
public enum DemultiplexerCommands
{
  /** Channel select. */
  CHANNEL_SELECT((byte)0xB1),
  /** Deselect channel. */
  CHANNEL_DESELCT((byte)0xB2),
  /** Version. */
  VERSION((byte)0xB3),
  /** Write IIC. */
  WRITE_IIC((byte)0xB4),
  /** Read IIC. */
  READ_IIC((byte)0xB5),
  /** Reset. */
  RESET((byte)0xB6),
  /** Delete address. */
  DELETE_ADR((byte)0xB7),
  /** Set address. */
  SET_ADR((byte)0xB8),
  /** Channel check. */
  CHANNEL_CHECK((byte)0xB9),
  /** Select macro or selection bitmap. */
  PROG_CHANNEL_SELECT((byte)0xC1),
  /** Deselect macro or selection bitmap. */
  PROG_CHANNEL_DESELECT((byte)0xC2),
  /** Prepare reading address. */
  PREPARE_ADDRESS_READ((byte)0xC3),
  /** Read address. */
  ADRESS_READ((byte)0xC4),
  /** Ping. */
  PING((byte)0xC5),
  /** Set new sort key for serial and group id (database). */
  SORTKEY_SERIAL_GROUP((byte)0xC6),
  /** Select LED. */
  SELECT_LED((byte)0xC7),
  /** IP parameters. */
  IP_PARAMETER((byte)0xC8),
  /** Transfer user comment. */
  USER_COMMENT((byte)0xC9),
  /** FTP commands for firmware update. */
  UPDATE_FTP((byte)0xCA),
  /** FPT commands for logging files. */
  LOGFILE_FTP((byte)0xCB),
  /** Status. */
  STATUS((byte)0xCC),
  /** PPP access data. */
  PPP_ACCESS_DATA((byte)0xCD);

  /** command byte */
  private final byte command;

  /**
   * Constructor.
   */
  private DemultiplexerCommands(byte aCommand)
  {
    this.command = aCommand;
  }


  /**
   * Returns the command byte.
   * 
   * @return command
   */
  public final byte getCommand()
  {
    // Command bytes fall in two ranges, 0xB1 to 0xB9 and 0xC1 to 0xCD. As signed Java bytes all
    // are negative, e.g. 0xB1 is -79, so compare against getCommand() rather than an int literal
    // such as 0xB1.
    return command;
  }
}

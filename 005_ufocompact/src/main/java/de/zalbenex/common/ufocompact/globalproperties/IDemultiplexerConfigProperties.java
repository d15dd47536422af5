package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains all constants relevant for application dependent Demultiplexer properties.
 */
public interface IDemultiplexerConfigProperties
{
  /** First key of sort key sequence */
  byte FIRST_SORT_KEY    = 0x10;

  /** Key increment of sort key sequence */
  byte SORT_KEY_INCREMENT = 5;
  
  /** Duration of the blinking 'Selected Demuxer' LED */
  long BLINK_LED_DURATION = 10000;
  
  /** Length of a comment */
  int MAX_COMMENT_LENGTH = 200;
  
  /** Character encoding to transmit the comment over the network */
  String CHAR_SET_NAME = "UTF-8";  
}

package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This property holds a number of static values used in the configuration dialogs
 */
public interface IConfigurationProperties
{
  /** Default port number */
  public final static int DEFAULT_PORT_NUMBER = 9312;
}

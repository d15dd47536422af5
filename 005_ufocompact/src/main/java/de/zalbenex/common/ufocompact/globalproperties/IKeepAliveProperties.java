package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains constants for the keep alive mechanism.
 */
public interface IKeepAliveProperties
{
  /** Interval between KeepAlive commands */
  public final static long INTERVAL = 5000;
  
  /** Timeout when waiting for a KeepAlive response */
  public final static long TIMEOUT = 500;
  
  /** Number of Retries before a connection is declared as lost */
  public final static int RETRIES = 2;
}

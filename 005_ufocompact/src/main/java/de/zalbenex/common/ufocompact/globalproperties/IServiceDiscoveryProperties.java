package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains all constants relevant for the service discovery.
 */
public interface IServiceDiscoveryProperties
{
  /** Initial delay of a new collector. */
  long    NEW_COLLECTOR_INITIAL_DELAY = 1000;

  /** Wait interval after querying for a new model of a service. */
  long    QUERY_WAIT_INTERVAL = 1000;

  /** Loop delay of the scanner thread */
  long    SCAN_LOOP_DELAY = 500;

  /** Progressbar thread delay between two increments */
  long    PROGRESSBAR_INTERVAL = 1000;
}

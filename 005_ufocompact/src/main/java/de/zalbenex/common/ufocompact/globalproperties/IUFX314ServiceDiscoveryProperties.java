package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains all constants relevant for the service discovery of UFX314 devices.
 */
public interface IUFX314ServiceDiscoveryProperties
{
  /** The DNS SRV service type of a master UFX314 */
  String UFX314_MASTER_SERVICE_TYPE = "_ufx314._tcp.local.";

  /** The DNS SRV service type of a slave UFX314 behind a firewall. */
  String UFX314_SLAVE_SERVICE_TYPE = "_ufx314slave._tcp.local.";

  /** Text prefix of the model name of a UFX314. */
  String UFX314_TEXT_PREFIX = "UFX314_";
  
  /** Timeout, after which a connection to the master will be closed by force */
  long    MAX_WAIT_FOR_CONNECTION_CLOSE = 15000;

}

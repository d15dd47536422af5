package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains the properties for the carrier.
 */
public interface ICarrierProperties
{
  /** Maximum number of carriers supported by UFO */
  int UFO_MAX_UNITS_NUMBER = 12;

  /** Maximum number of module carriers supported by UFO */
  int UFO_MAX_MODULE_CARRIER_NUMBER_UFX312 = 8;

  /** Maximum number of module carriers supported by UFO */
  int UFO_MAX_MODULE_CARRIER_NUMBER_UFX314 = 15;
  
  /** Minimum UFX314 firmware major version number*/
  int UFX314_MAJOR_VERSION = 3;
}

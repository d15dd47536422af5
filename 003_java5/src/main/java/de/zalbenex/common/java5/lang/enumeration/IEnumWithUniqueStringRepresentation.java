package de.zalbenex.common.java5.lang.enumeration;

import java.io.Serializable;

/**
 * An enum interface that must return a unique string for any value of the enum.
 */
public interface IEnumWithUniqueStringRepresentation extends Serializable {
  /**
   * @return a unique string that represents this enumeration value.
   */
  public String getUniqueStringRepresentation();
}

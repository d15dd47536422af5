package de.zalbenex.common.java5.lang;

/**
 * This interface can be used for filtering the results of {@link ClassLoaderHelper#getResourceNames}.
 */
public interface ClassLoaderHelper$ResourceNameFilter {


  
  /**
   * Gets names with a leading '/' and '/' separators; returning false excludes the resource.
   */
  public boolean accept(String fullName);


}

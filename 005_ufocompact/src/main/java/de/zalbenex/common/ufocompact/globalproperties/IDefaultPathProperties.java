package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This interface contains the default paths to the different resources.
 */
public interface IDefaultPathProperties
{
  /** Path to the image file resources */
  public final static String IMAGE_FILE_PATH = "/resource/images/";
}

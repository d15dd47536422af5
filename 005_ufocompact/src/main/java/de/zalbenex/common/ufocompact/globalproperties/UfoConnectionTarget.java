package de.zalbenex.common.ufocompact.globalproperties;

/**
 * This enums interface contains the constants specifying the connection targets.
 */
public enum UfoConnectionTarget
{
  /** UFO connection target: UFX314 main unit. */
  UFX314("UFX314"),
  /** UFO connection target: UFX312 main unit. */
  UFX312("UFX312"),
  /** UFO connection target: channel unit. */
  ChannelUnit("ChannelUnit"),
  /** Connection target: Favorite. */
  FAVORITES("FAVOTIRES");
  
  private final String description;

  /**
   * Constructor.
   */
  private UfoConnectionTarget(final String aDescription)
  {
    this.description = aDescription;
  }


  /**
   * Returns the property description.
   * 
   * @return String
   */
  public final String getDescription()
  {
    // Compare the enum constants themselves. The description is set per constant and is not
    // guaranteed to match name().
    return description;
  }
}

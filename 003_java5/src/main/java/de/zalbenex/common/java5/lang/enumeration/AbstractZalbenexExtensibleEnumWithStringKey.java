package de.zalbenex.common.java5.lang.enumeration;

/**
 * Extensible enum whose key is a string. The key is also used as the description and as the unique string representation.
 */
public abstract class AbstractZalbenexExtensibleEnumWithStringKey extends AbstractZalbenexExtensibleEnum implements IEnumWithUniqueStringRepresentation {

  public AbstractZalbenexExtensibleEnumWithStringKey(String keyString) {
    // The key serves as the description too, so toString prints it only once.
    super(keyString, keyString);
  }

  /**
   * {@link IEnumWithUniqueStringRepresentation}
   */
  public final String getUniqueStringRepresentation() {
    // The cast always succeeds, because the only constructor passes a String key.
    return (String) this.getKey();
  }

}

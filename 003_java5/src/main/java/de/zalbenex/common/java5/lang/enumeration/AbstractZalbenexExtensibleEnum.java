package de.zalbenex.common.java5.lang.enumeration;

import de.zalbenex.common.java5.lang.ClassHelper;

import java.io.Serializable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * AbstractZalbenexExtensibleEnum: Enumerations, that allow for creation of new values of the enum at runtime.
 */
public abstract class AbstractZalbenexExtensibleEnum extends AbstractZalbenexEnum {

  private static final Logger LOGGER = Logger.getLogger(AbstractZalbenexExtensibleEnum.class);
  private static boolean checksDisabled = !AbstractZalbenexExtensibleEnum.class.desiredAssertionStatus();

  public AbstractZalbenexExtensibleEnum(Serializable uniqueKey, String name, boolean registerEnumInAllSuperclasses) {
    super(uniqueKey, name, registerEnumInAllSuperclasses);
  }

  public AbstractZalbenexExtensibleEnum(Serializable uniqueKey, String name) {
    super(uniqueKey, name);
  }

  /**
   * After a deserialization, the object is replaced by the registered enum value for its key. If no such value exists yet, a new element of the enum is created.
   */
  protected Object readResolve() {
    // Unknown keys are not rejected; a new value is created for them through the subclass factory.
    return getOrCreateEnumForKey(this.getKey());
  }

  /**
   * Get an instance of an enum. If an enum with that key already exists, that object is returned. If not, a new instance of this enum type with that key is created and returned.
   */
  private AbstractZalbenexEnum getOrCreateEnumForKey(Serializable key) {
    // Double-checked: the first lookup is unsynchronized, and the second one under the lock keeps
    // two threads from creating the same key, since the second registration would fail.
    AbstractZalbenexEnum existingEnum = getEnum(this.getClass(), key);
    if (existingEnum == null) {
      synchronized (LOCK) {
        existingEnum = getEnum(this.getClass(), key);
        if (existingEnum == null) {
          LOGGER.info("AbstractZalbenexExtensibleEnum.getExtensibleEnumForKey(...): dynamically create the new enum object for an undefined key: " + ClassHelper.getSimpleName(this.getClass().getName())
              + " for key " + key);
          // The subclass factory has to call a constructor, which registers the new value;
          // otherwise the next lookup creates it again and the duplicate registration fails.
          existingEnum = createEnumByUniqueKey(key);
          if (!checksDisabled && existingEnum == null) {
            throw new AssertionError("created a null object");
          }
        }
      }
    }
    // The created value must have exactly this class, or it was registered in a different class's
    // map.
    if(!checksDisabled && !this.getClass().equals(existingEnum.getClass())) {
      throw new AssertionError("object created an instance of different type: " + this + " ==> " + existingEnum);
    }
    return existingEnum;
  }

  /**
   * The check for existence and the creation must be synchronized; a single lock is used for all enum classes.
   */
  private static final Object LOCK = new Object();

  /**
   * Get an instance of an enum. If an enum with that key already exists, that object is returned. If not, a new instance of this enum type with that key is created and returned.
   */
  public static AbstractZalbenexExtensibleEnum getExtensibleEnum(Class enumClass, final Serializable key) {
    AbstractZalbenexExtensibleEnum existingEnum = (AbstractZalbenexExtensibleEnum) getEnum(enumClass, key);
    if (existingEnum == null) {
      // Any existing value of the class can act as the factory for a new key, so at least one
      // value must exist.
      Iterator i = getEnums(enumClass).iterator();
      if (!i.hasNext()) {
        throw new RuntimeException("The enum " + enumClass + " does not have any enum values at all. I'm not able to get any enum value instance");
      }
      AbstractZalbenexExtensibleEnum representingEnumValue = (AbstractZalbenexExtensibleEnum) i.next();
      existingEnum = (AbstractZalbenexExtensibleEnum) representingEnumValue.getOrCreateEnumForKey(key);
      if (!checksDisabled && existingEnum == null) {
        throw new AssertionError("no value for " + enumClass + " and key " + key);
      }
    }
    return existingEnum;
  }

  protected abstract AbstractZalbenexExtensibleEnum createEnumByUniqueKey(Serializable key);

}

package de.zalbenex.common.java5.lang.enumeration;

import de.zalbenex.common.java5.lang.ClassLoaderHelper;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 * Base class for enums whose values are registered per class under a unique key.
 */
public abstract class AbstractZalbenexEnum implements Serializable, Comparable {

  private static final Logger LOGGER = Logger.getLogger(AbstractZalbenexEnum.class);

  private String description = null;

  /**
   * The object must not change!
   */
  private static final ConcurrentMap ENUM_MAPS = new ConcurrentHashMap();

  /**
   * The map key of the enum value. Must not be null.
   */
  private Serializable key = null;

  /**
   * Checks run only when assertions are enabled for this class; with them off, the Cloneable check
   * and the internal consistency checks are skipped.
   */
  private static boolean checksDisabled = !AbstractZalbenexEnum.class.desiredAssertionStatus();

  /**
   * Registration happens inside the constructor, so a second value with the same key in the same
   * class fails here with an AssertionError, even when assertions are disabled.
   */
  protected AbstractZalbenexEnum(final Serializable uniqueKey, String description, boolean registerEnumInAllSuperclasses) {
    if (uniqueKey == null) {
      throw new IllegalArgumentException("A null-value as unique key is not allowed.");
    }
    this.key = uniqueKey;
    // A null description falls back to the key's string, so toString then shows the key only once.
    this.description = description == null ? uniqueKey.toString() : description;
    register(this, registerEnumInAllSuperclasses);
  }

  protected AbstractZalbenexEnum(final Serializable uniqueKey, String description) {
    this(uniqueKey, description, false);
  }

  /**
   * After a deserialization, the object is replaced by the registered enum value with the same class and unique key.
   */
  protected Object readResolve() throws InvalidObjectException {
    // Looking up by the runtime class returns the instance registered by the constructor, so
    // deserialized values stay identical to the registered constants.
    AbstractZalbenexEnum resolved = getEnum(this.getClass(), this.getKey());
    if (resolved == null) {
      throw new InvalidObjectException("The enum value does not exist: class=" + this.getClass().getName() + ", unique key=" + this.getKey());
    }
    return resolved;
  }

  public String getDescription() {
    return description;
  }

  /**
   * The unique key under which this enum value is registered; it is used to resolve the value after deserialization.
   */
  public Serializable getKey() {
    return this.key;
  }

  private static void register(AbstractZalbenexEnum enumValue, boolean registerInAllSuperclasses) {
    Class<?> actualClass = enumValue.getClass();
    if (!checksDisabled && Cloneable.class.isAssignableFrom(actualClass)) {
      throw new AssertionError("Your enum class " + actualClass.getName() + " is Cloneable. This is not allowed for our enums. "
          + "When you want to clone an object that contains the enum, just copy the enum to the cloned object.");
    }
    // Walks up from the concrete class, registering the value in each superclass map when
    // requested, and stops before this base class, which never gets a map.
    while (actualClass != AbstractZalbenexEnum.class) {
      ConcurrentMap map = getEnumMap(actualClass);
      // putIfAbsent keeps the first registered value; a non-null result means the key is already
      // taken in this class.
      Object alreadyExistingValue = map.putIfAbsent(enumValue.getKey(), enumValue);
      if (alreadyExistingValue != null) { // it is not allowed to register an enum value for a key twice!
        throw new AssertionError("The Enum of type " + actualClass.getName() + " with unique key '" + enumValue.getKey() + "' is already registered: " + map.get(enumValue.getKey()));
      }
      if (registerInAllSuperclasses) {
        actualClass = actualClass.getSuperclass();
      } else {
        break;
      }
    }

  }

  /**
   * @return the enum map of the given class, created if it does not exist yet
   */
  private static ConcurrentMap getEnumMap(Class<?> enumClass) {
    Class<?> clazz = enumClass;
    if (clazz == null || clazz == AbstractZalbenexEnum.class) {
      throw new IllegalArgumentException("Class not allowed: " + clazz);
    }
    // Lock-free get-or-create: a concurrent caller may win the putIfAbsent, so the stored map is
    // read back instead of using the local one.
    ConcurrentMap enumMap = (ConcurrentMap) ENUM_MAPS.get(clazz);
    if (enumMap == null) {
      ConcurrentHashMap map = new ConcurrentHashMap();
      ENUM_MAPS.putIfAbsent(clazz, map);
      enumMap = (ConcurrentMap) ENUM_MAPS.get(clazz);
      if (!checksDisabled && (enumMap == null)) {
        throw new AssertionError("no enum map was stored");
      }
    }
    return enumMap;
  }

  public static AbstractZalbenexEnum getEnum(Class<?> enumClass, Object key) {
    Map enumValueMap = getOrCreateEnumMap(enumClass);
    AbstractZalbenexEnum value = null;
    if (enumValueMap != null) {
      value = (AbstractZalbenexEnum) enumValueMap.get(key);
    }
    return value;
  }

  /**
   * @return the map that contain the enum values for the given class.
   */
  private static ConcurrentMap getOrCreateEnumMap(Class<?> enumClass) {
    Class<?> clazz = enumClass;
    // A missing map may only mean the class is not initialized yet, since its constants register
    // themselves during static initialization.
    ConcurrentMap enumMap = (ConcurrentMap) ENUM_MAPS.get(clazz);
    if (enumMap == null) {
      // accessing a static field triggers the class initialization, which creates the enum values
      if (!ClassLoaderHelper.accessAnyStaticField(clazz, false)) {
        // An abstract class with no static fields is accepted, and gets an empty map.
        if (!Modifier.isAbstract(clazz.getModifiers())) {
          throw new IllegalArgumentException("The class has no static fields. You have to declare all enums as public static final: " + clazz + "\n"
              + "If the class serves as a base class for enum classes that have not yet been initialized, you may just declare the class as abstract.");
        }
        LOGGER.debug("We do not have any enum values for the class " + clazz.getName() + ". This is okay, because the class is abstract, " + "and up to now, no subclasses have been instantiated.");
      }
      // Creates an empty map if class initialization registered nothing, so later lookups skip the
      // static field access.
      enumMap = (ConcurrentMap) getEnumMap(clazz);
      if (!checksDisabled && (enumMap == null)) {
        throw new AssertionError("no collection was created for " + clazz);
      }
    }
    return enumMap;
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();
    try {
      this.toString(sb);
    } catch (IOException e) { // in a StringBuilder, an IOException will never occur. So, just catch it in order to ensure the above method toString(Appendable) may declare an IOException.
      throw new RuntimeException("unexpected error", e);
    }
    return sb.toString();
  }

  /**
   * Appends the simple class name, the description and the unique key. If the description is equal to the unique key, the key is not appended again.
   */
  public void toString(Appendable target) throws IOException {
    String fullClassName = getClass().getName();
    String simpleClassName = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
    String uniqueKeyString = getKey().toString();
    // For a key "A" without an explicit description this appends "Name-A" instead of "Name-A-A".
    if (uniqueKeyString.equals(this.getDescription())) {
      target.append(simpleClassName);
      target.append('-');
      target.append(this.getDescription());
    } else {
      target.append(simpleClassName);
      target.append('-');
      target.append(this.getDescription());
      target.append('-');
      target.append(uniqueKeyString);
    }
  }

  /**
   * Use this for non-dynamic enums! Otherwise use getExtensibleEnum().
   */
  public static final Iterator getIterator(Class<?> enumClass) {
    Collection enums = getEnums(enumClass);
    // getEnums returns null only for a null class, so a null class yields an empty iterator.
    return (enums == null) ? java.util.Collections.EMPTY_SET.iterator() : enums.iterator();
  }

  /**
   * @return an unmodifiable Set of all enum classes, for which an enum map has been created.
   */
  public static final Set getRegisteredEnumClasses() {
    // The view is live: classes registered later appear in it.
    return java.util.Collections.unmodifiableSet(ENUM_MAPS.keySet());
  }

  /**
   * Use this for non-dynamic enums! Otherwise use getExtensibleEnum().
   */
  public static final Collection getEnums(Class<?> enumClass) {
    if (enumClass == null) {
      return null;
    }
    Map enumValueMap = getOrCreateEnumMap(enumClass);
    if (enumValueMap == null) {
      return null;
    }
    // The view is live, so values registered later appear in it too.
    return java.util.Collections.unmodifiableCollection(enumValueMap.values());
  }

  public int compareTo(AbstractZalbenexEnum other) {
    if (other == null) {
      return 1;
    }
    // Values of different classes are ordered by class name; values of the same class are ordered
    // by key, which must then implement Comparable or a ClassCastException is thrown.
    if (this.getClass() != other.getClass()) {
      return this.getClass().getName().compareTo(other.getClass().getName());
    } else {
      return ((Comparable) this.getKey()).compareTo(other.getKey());
    }
  }

  /**
   * Implementation of Comparable: delegates to compareTo(AbstractZalbenexEnum).
   */
  public int compareTo(Object other) {
    return compareTo((AbstractZalbenexEnum) other);
  }

}

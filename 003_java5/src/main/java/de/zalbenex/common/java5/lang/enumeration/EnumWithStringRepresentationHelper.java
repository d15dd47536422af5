package de.zalbenex.common.java5.lang.enumeration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to lookup a Enum by its unique String representation. Note that this will only work if the Enum implements the {@link IEnumWithUniqueStringRepresentation} interface and if the String
 * representations of the Enum values are unique.
 */
public final class EnumWithStringRepresentationHelper {

  /**
   * Guarded by the synchronized getRepresentationMap; the map for each class is built once and
   * then reused.
   */
  private static final Map CACHE = new HashMap();

  private static boolean checksDisabled = !EnumWithStringRepresentationHelper.class.desiredAssertionStatus();

  private EnumWithStringRepresentationHelper() {
    // helper class
  }

  private static synchronized Map getRepresentationMap(Class enumClass) {
    // Once cached, the map is never rebuilt, so values of an AbstractZalbenexEnum class registered
    // afterwards cannot be found through it.
    if (CACHE.containsKey(enumClass)) {
      return (Map) CACHE.get(enumClass);
    } else {
      Map values = new HashMap();
      if (Enum.class.isAssignableFrom(enumClass)) {
        IEnumWithUniqueStringRepresentation[] allUniqueStringEnumValues;
        try {
          // values() is invoked reflectively, since the class is only known at runtime; the cast
          // fails if the enum does not implement IEnumWithUniqueStringRepresentation.
          allUniqueStringEnumValues = (IEnumWithUniqueStringRepresentation[]) enumClass.getMethod("values", (Class[]) null).invoke((Object) null, (Object[]) null);
        } catch (Exception e) {
          throw new Error("Could not determine the enum values by a call to " + enumClass.getName() + ".values()", e);
        }
        for (IEnumWithUniqueStringRepresentation value : allUniqueStringEnumValues) {
          String uniqueValue = value.getUniqueStringRepresentation();
          // Duplicate representations are rejected while the map is built, so each keyword maps to
          // exactly one value.
          if (values.containsKey(uniqueValue)) {
            throw new Error("The unique value " + uniqueValue + " is contained twice in " + enumClass);
          }
          values.put(uniqueValue, value);
        }
      } else if (AbstractZalbenexEnum.class.isAssignableFrom(enumClass)) {
        for (Object enumValue : (Collection) AbstractZalbenexEnum.getEnums(enumClass)) {
          final IEnumWithUniqueStringRepresentation value = (IEnumWithUniqueStringRepresentation) enumValue;
          String uniqueValue = value.getUniqueStringRepresentation();
          if (values.containsKey(uniqueValue)) {
            throw new Error("The unique value " + uniqueValue + " is contained twice in " + enumClass);
          }
          values.put(uniqueValue, value);
        }
      } else {
        throw new Error("The class " + enumClass.getName() + " is not an enum class");
      }
      CACHE.put(enumClass, values);
      return values;
    }
  }

  /**
   * Retrieve the enum for the keyword.
   * 
   * @param enumClass
   *          the enum class to retrieve the enum with the corresponding keyword from.
   * @param keyword
   *          the keyword for the requested enum value.
   * @return the enum value with the given keyword
   * @throws IllegalArgumentException
   *           if no corresponding enum value for the given keyword can be found
   */
  public static IEnumWithUniqueStringRepresentation getEnumForKeyword(Class enumClass, String keyword) throws IllegalArgumentException {
    // Extensible enums skip the cache and create a value for an unknown keyword rather than
    // throwing IllegalArgumentException.
    if (AbstractZalbenexExtensibleEnum.class.isAssignableFrom(enumClass)) {
      if (!checksDisabled && !AbstractZalbenexExtensibleEnumWithStringKey.class.isAssignableFrom(enumClass)) {       // we do not accept all dynamic enums. Only those based on a string key
        throw new AssertionError("Please extend " + enumClass +" from " + AbstractZalbenexExtensibleEnumWithStringKey.class);
      }
      IEnumWithUniqueStringRepresentation result = (IEnumWithUniqueStringRepresentation) AbstractZalbenexExtensibleEnum.getExtensibleEnum(enumClass, keyword);
      if (!checksDisabled && result == null) {
        throw new AssertionError("no result");
      }
      // The keyword must equal both the key and the unique string, which is true for the
      // string-key base class.
      if (!checksDisabled && !keyword.equals(((AbstractZalbenexExtensibleEnum) result).getKey())) {
        throw new AssertionError("wrong key");
      }
      if (!checksDisabled && !keyword.equals(result.getUniqueStringRepresentation())) {
        throw new AssertionError("wrong unique string");
      }
      return result;
    } else {
      Map map = getRepresentationMap(enumClass);
      IEnumWithUniqueStringRepresentation result = (IEnumWithUniqueStringRepresentation) map.get(keyword);
  
      if (result == null) {
        throw new IllegalArgumentException("There is no value for the keyword '" + keyword + "' in the enum " + enumClass.getName());
      }
  
      return result;
    }
  }
}

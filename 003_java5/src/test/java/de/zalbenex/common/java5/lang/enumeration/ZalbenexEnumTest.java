/*
 * Checks the class-based enum registry: values are registered per class on construction and found
 * by key, by keyword and again after serialization. Color has integer keys with descriptions that
 * double as keywords, Unit is extensible and creates values for unknown string keys on demand,
 * Mode is a plain Java enum, and NoConstants has no constants at all. The second test covers
 * unknown keywords, a reused key, a null key and a class without constants.
 */
package de.zalbenex.common.java5.lang.enumeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.lang.ObjectHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ZalbenexEnumTest {

   public static class Color extends AbstractZalbenexEnum implements IEnumWithUniqueStringRepresentation {
      public static final Color RED = new Color(1, "red");
      public static final Color GREEN = new Color(2, "green");

      private Color(int key, String description) {
         super(key, description);
      }

      public String getUniqueStringRepresentation() {
         return getDescription();
      }
   }

   public static class Unit extends AbstractZalbenexExtensibleEnumWithStringKey {
      public static final Unit METER = new Unit("m");

      private Unit(String key) {
         super(key);
      }

      /**
       * Called when a keyword or key is not yet registered; the cast holds because Unit keys are
       * strings.
       */
      protected AbstractZalbenexExtensibleEnum createEnumByUniqueKey(Serializable key) {
         return new Unit((String) key);
      }
   }

   public enum Mode implements IEnumWithUniqueStringRepresentation {
      ON, OFF;

      public String getUniqueStringRepresentation() {
         // The lowercase name is the keyword, so "off" maps to OFF.
         return name().toLowerCase();
      }
   }

   public static class NoConstants extends AbstractZalbenexEnum {
      NoConstants(Integer key) {
         // Passes the key through to the base constructor, which rejects null in the test below.
         super(key, null);
      }
   }

   /** Values are registered per class and found by key, by keyword and after serialization. */
   @Test
   public void registryKeywordsAndExtension() {
      assertSame(Color.GREEN, AbstractZalbenexEnum.getEnum(Color.class, 2));
      // An unregistered key yields null rather than an exception.
      assertNull(AbstractZalbenexEnum.getEnum(Color.class, 3));
      assertEquals(new HashSet(Arrays.asList(Color.RED, Color.GREEN)), new HashSet(AbstractZalbenexEnum.getEnums(Color.class)));
      // A serialized and deserialized copy resolves back to the registered constant by identity.
      assertSame(Color.RED, ObjectHelper.cloneBySerialization(Color.RED));
      // The text is built from the nested class name with its "$", then the description, then the
      // key.
      assertEquals("ZalbenexEnumTest$Color-red-1", Color.RED.toString());
      // Ordering follows the keys: 1 for RED sorts before 2 for GREEN.
      assertTrue(Color.RED.compareTo(Color.GREEN) < 0);

      assertSame(Color.GREEN, EnumWithStringRepresentationHelper.getEnumForKeyword(Color.class, "green"));
      assertSame(Mode.OFF, EnumWithStringRepresentationHelper.getEnumForKeyword(Mode.class, "off"));

      // "km" is unknown, so createEnumByUniqueKey builds a new Unit, which is registered and
      // returned again by the lookups below.
      final Unit km = (Unit) EnumWithStringRepresentationHelper.getEnumForKeyword(Unit.class, "km");
      assertEquals("km", km.getUniqueStringRepresentation());
      assertSame(km, AbstractZalbenexExtensibleEnum.getExtensibleEnum(Unit.class, "km"));
      assertSame(Unit.METER, AbstractZalbenexExtensibleEnum.getExtensibleEnum(Unit.class, "m"));
      assertSame(km, ObjectHelper.cloneBySerialization(km));
      // The extensible form prints only class name and key, without a description.
      assertEquals("ZalbenexEnumTest$Unit-km", km.toString());
   }

   /** Unknown keywords, duplicate or null keys, classes without constants. */
   @Test
   public void errorPaths() {
      try {
         EnumWithStringRepresentationHelper.getEnumForKeyword(Mode.class, "auto");
         fail("unknown keyword accepted");
      }
      catch (IllegalArgumentException expected) {
      }
      try {
         // Unlike Unit, Color cannot grow, so an unknown keyword is refused here too.
         EnumWithStringRepresentationHelper.getEnumForKeyword(Color.class, "blue");
         fail("unknown keyword accepted");
      }
      catch (IllegalArgumentException expected) {
      }
      try {
         // Key 1 is already taken by RED in Color, and the registry refuses the second value with
         // an AssertionError.
         new Color(1, "again");
         fail("duplicate key accepted");
      }
      catch (AssertionError expected) {
      }
      try {
         new NoConstants(null);
         fail("null key accepted");
      }
      catch (IllegalArgumentException expected) {
      }
      try {
         // NoConstants has no static constants, so asking for its values fails instead of
         // returning an empty list.
         AbstractZalbenexEnum.getEnums(NoConstants.class);
         fail("class without constants accepted");
      }
      catch (IllegalArgumentException expected) {
      }
   }
}

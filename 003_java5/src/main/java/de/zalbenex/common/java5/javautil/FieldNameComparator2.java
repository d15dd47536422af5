package de.zalbenex.common.java5.javautil;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Same ordering as FieldNameComparator, by field name only, for Field arguments.
 */
final class FieldNameComparator2 implements Comparator {

   public final int compare(
      final Object arg1,
      final Object arg2
   ) {
      final Field field1 = (Field)arg1;
      final Field field2 = (Field)arg2;
      return field1.getName().compareTo(field2.getName());
   }

}

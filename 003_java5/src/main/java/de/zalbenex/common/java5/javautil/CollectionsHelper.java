/*
 * Joins the String.valueOf form of each element of a collection with a separator, and returns an
 * empty string when the collection is null or empty.
 */
package de.zalbenex.common.java5.javautil;

import java.util.Collection;

public final class CollectionsHelper {

   private CollectionsHelper() {
   }

   public static String toString(
      final Collection collection,
      final String separator
   ) {
      // A null separator falls back to ", ".
      String actualSeparator = separator;
      if (actualSeparator == null) {
         actualSeparator = ", ";
      }
      final StringBuffer buffer = new StringBuffer();
      if (collection != null) {
         for (final Object object : collection) {
            if (buffer.length() > 0) {
               buffer.append(actualSeparator);
            }
            // String.valueOf writes a null element as "null" instead of throwing.
            buffer.append(String.valueOf(object));
         }
      }
      return buffer.toString();
   }

}

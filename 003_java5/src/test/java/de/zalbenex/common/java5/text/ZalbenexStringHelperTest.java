/*
 * Pins the exact output of ZalbenexStringHelper's truncation and of its text form for collections,
 * arrays and null.
 */
package de.zalbenex.common.java5.text;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ZalbenexStringHelperTest {

   /** Trimming to the asked length and the string form of collections and arrays. */
   @Test
   public void trimAndCollectionText() {
      // Length 8 keeps five characters plus the three dots: "abcde" and "...".
      assertEquals("abcde...", ZalbenexStringHelper.trimToLength("abcdefghij", 8));
      assertEquals("abcdefghij", ZalbenexStringHelper.trimToLength("abcdefghij", 10));
      assertEquals("...", ZalbenexStringHelper.trimToLength("abcdefghij", 3));
      // Even when fewer than three characters are asked for, the dots are kept, so the result can
      // be longer than requested.
      assertEquals("...", ZalbenexStringHelper.trimToLength("abcdefghij", 2));

      // With a limit of 2, the first two elements are shown and the remaining one is only counted.
      assertEquals("(3 elements:[a], [b] 1 more elements ...)", ZalbenexStringHelper.toString(Arrays.asList("a", "b", "c"), 2));
      // A limit of -1 shows every element; nested collections are rendered recursively and a null
      // element as "null".
      assertEquals("(2 elements:[x], [(1 elements:[null])])",
         ZalbenexStringHelper.toString(Arrays.asList("x", Collections.singletonList(null)), -1));
      assertEquals("[empty collection]", ZalbenexStringHelper.toString(Collections.emptySet(), 5));
      assertEquals("String[2]: [a], [b]", ZalbenexStringHelper.toString(new String[] {"a", "b"}, 5));
      // Primitive arrays are handled as well, with the component type and length as prefix.
      assertEquals("int[3]: [1], [2] 1 more elements ...", ZalbenexStringHelper.toString(new int[] {1, 2, 3}, 2));
      assertEquals("null", ZalbenexStringHelper.toString(null, 5));
   }
}

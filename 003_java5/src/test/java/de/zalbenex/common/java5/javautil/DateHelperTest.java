/*
 * Checks DateHelper's conversions between Date and text, its duration formatting, and
 * CollectionsHelper.toString. XML strings keep the milliseconds and use dashes instead of colons
 * in the time part.
 */
package de.zalbenex.common.java5.javautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateHelperTest {

   /** Dates round-trip through the XML and locale forms; durations and joined collections. */
   @Test
   public void datesDurationsAndCollections() throws Exception {
      final DateHelper helper = DateHelper.getInstance();
      final Date date = new Date(1234567890123L);
      assertEquals("2009-02-13T23-31-30.123Z", helper.convertDateToXmlString(date));
      assertEquals(date, helper.convertXmlStringToDate("2009-02-13T23-31-30.123Z"));
      final Date seconds = new Date(1234567890000L);
      // The locale form drops milliseconds, so the round trip starts from a whole-second value.
      assertEquals(seconds, helper.parseDateTime(Locale.GERMANY, helper.formatDateTime(Locale.GERMANY, seconds)));
      assertEquals("<null>", helper.formatDate(Locale.GERMANY, null));

      // 3725000 ms are 1 h 2 min 5 s, shown as hours:minutes without seconds; 90000000 ms give 25
      // hours, so hours do not wrap at a day.
      assertEquals("1:02", helper.formatDuration(3725000, false));
      assertEquals("25:00:00", helper.formatDuration(90000000, true));

      assertEquals("a; 1; null", CollectionsHelper.toString(Arrays.asList("a", 1, null), "; "));
      // A null separator gives a comma and a space.
      assertEquals("a, b", CollectionsHelper.toString(Arrays.asList("a", "b"), null));
      assertEquals("", CollectionsHelper.toString(null, ";"));
   }

   /** Strings in the wrong form are refused. */
   @Test
   public void parseErrors() {
      try {
         DateHelper.getInstance().convertXmlStringToDate("2009-02-13T23:31:30.123Z");
         fail("colons accepted");
      }
      catch (ParseException expected) {
      }
      try {
         DateHelper.getInstance().parseDate(Locale.GERMANY, "yesterday");
         fail("text accepted");
      }
      catch (ParseException expected) {
      }
   }
}

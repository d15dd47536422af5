/*
 * Converts between Date values and text: locale-dependent MEDIUM date, time and date-time strings,
 * a German SHORT form for debug output, a GMT timestamp string ending in 'Z', and h:mm durations.
 * Callers reach one field-less instance through getInstance. Each DateFormat is created inside the
 * call that uses it. The locale-based and debug format methods return "<null>" for a null date.
 * The parse methods hand the text to DateFormat.parse and let its ParseException propagate.
 */
package de.zalbenex.common.java5.javautil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateHelper {

   private static final DateHelper instance = new DateHelper();

   private DateHelper() {}

   public static DateHelper getInstance(
   ) {
      return instance;
   }

   public final Calendar createCalendar(
      final TimeZone timeZone,
      final Locale locale,
      final Date date
   ) {
      // A lenient calendar rolls out-of-range field values over, so day 32 of January becomes
      // February 1. A null date leaves the calendar at the current time.
      final Calendar newCalendar = Calendar.getInstance(timeZone, locale);
      newCalendar.setLenient(true);
      if (date != null) {
         newCalendar.setTime(date);
      }
      return newCalendar;
   }

   public final String formatDateTime(
      final Locale locale,
      final Date date
   ) {
      assert (locale != null);
      if (date == null) {
         return "<null>";
      }
      else {
         final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
         return df.format(date);
      }
   }

   public final String formatDateTime(
      final Date date,
      final String format
   ) {
      // The date is the only argument, so the format must use %t conversions to show it; for
      // example, "%tF" gives year-month-day.
      return String.format(format, date);
   }

   public final String formatDate(
      final Locale locale,
      final Date date
   ) {
      assert (locale != null);
      if (date == null) {
         return "<null>";
      }
      else {
         final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
         return df.format(date);
      }
   }

   public final Date parseDateTime(
      final Locale locale,
      final String dateTime
   ) throws ParseException {
      assert (locale != null);
      final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
      return df.parse(dateTime);
   }

   public final Date parseDateTime(
      final Locale locale,
      final String date,
      final String time
   ) throws ParseException {
      // The date and time parts are joined with one space and parsed as a single MEDIUM date-time
      // string.
      return parseDateTime(locale, date + " " + time);
   }

   public final Date parseDate(
      final Locale locale,
      final String date
   ) throws ParseException {
      assert (locale != null);
      final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
      return df.parse(date);
   }

   public final String formatTime(
      final Locale locale,
      final Date date
   ) {
      assert (locale != null);
      if (date == null) {
         return "<null>";
      }
      else {
         final DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
         return df.format(date);
      }
   }

   /**
    * For debugging purpose, we use GERMAN always, so that the output will be identical independent from the end user
    * locale.
    */
   public final String formatDateTimeForDebugOutput(
      final Date date
   ) {
      if (date == null) {
         return "<null>";
      }
      else {
         final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.GERMAN);
         return df.format(date);
      }
   }

   /**
    * A new formatter is built on every call, so no mutable SimpleDateFormat is shared between
    * threads. GMT makes the text independent of the JVM default zone.
    */
   private static DateFormat createXmlDateFormat(
   ) {
      final SimpleDateFormat newXmlDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS", Locale.ENGLISH);
      newXmlDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      return newXmlDateFormat;
   }

   public final String convertDateToXmlString(
      final Date date
   ) {
      final DateFormat xmlDateFormat = createXmlDateFormat();
      // The trailing 'Z' is appended as literal text; the pattern does not produce it.
      return (xmlDateFormat.format(date) + 'Z');
   }

   private static final String patXmlShort = "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}-[0-9]{2}-[0-9]{2}.[0-9]{3}Z";

   public final Date convertXmlStringToDate(
      final String str
   ) throws ParseException {
      // String.matches must match the whole string.
      if (!str.matches(patXmlShort)) {
         throw new ParseException("The string " + str + " doesn't match the pattern '" + patXmlShort + "'.", 0);
      }
      final DateFormat xmlDateFormat = createXmlDateFormat();
      // DateFormat.parse(String) stops after the pattern's last field and ignores any text after
      // it, so the trailing 'Z' does not cause a ParseException.
      return xmlDateFormat.parse(str);
   }

   /**
    * Anzeige des uebergebenen Millisekunden-Wertes in der Form h:mm bzw. (precise) h:mm:ss
    */
   public final String formatDuration(
      final long durationMillis,
      final boolean precise
   ) {
      // Integer division drops leftover milliseconds. For example, 3723000 ms is 3723 s, giving
      // secs 3, min 62 % 60 = 2 and hours 1, so the result is "1:02", or "1:02:03" when precise.
      // Hours are not padded.
      final StringBuffer buffer = new StringBuffer();
      final int secs = (int) ((durationMillis/1000) % 60);
      final int min = (int) (((durationMillis/1000)/60) % 60);
      final int hours = (int) (((durationMillis/1000)/60)/60);

      buffer.append(hours);
      buffer.append(':');
      appendTwoDigits(buffer, min);
      if (precise) {
         buffer.append(':');
         appendTwoDigits(buffer, secs);
      }

      return buffer.toString();
   }

   /**
    * Writes the tens digit and then the units digit, so 7 becomes "07".
    */
   private static void appendTwoDigits(
      final StringBuffer buffer,
      final int num
   ) {
      assert (num >= 0) : "negative value";
      assert (num < 100) : "value larger than 100";
      buffer.append(num/10);
      buffer.append(num%10);
   }

}

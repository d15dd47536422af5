/*
 * Checks DurationTime parsing and formatting in the "h:mm" form together with its rejected inputs,
 * then ZalbenexValidator's null-tolerant comparisons, DecimalSeparatorUtil under two default
 * locales, and switching the LanguageManager singleton.
 */
package de.zalbenex.common.java5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.utils.i18n.LanguageManager;

import java.util.Locale;

import org.junit.Test;

/** Durations, validation helpers, number formats and the user language. */
public class DurationTimeTest {

	@Test
	public void everyMinuteSurvivesTheRoundTrip() {
		for (int minutes = 0; minutes < 180; minutes++) {
			// Builds the expected "h:mm" text, for example 75 minutes gives "1:15".
			final String text = (minutes / 60) + ":" + (minutes % 60 < 10 ? "0" : "") + (minutes % 60);
			assertEquals(text, new DurationTime(text).getString());
			// Zero keeps no sign: "-0:00" is written back as "0:00".
			assertEquals(minutes == 0 ? text : "-" + text, new DurationTime("-" + text).getString());
		}
		// A leading plus is accepted; 45 minutes are 0.75 hours.
		assertEquals(0.75, new DurationTime("+0:45").getValue(), 1e-12);
		assertEquals("13:15", new DurationTime("12:45").add("0:30"));
		// 0.9999 hours is 59.994 minutes, which rounds to 60 and carries into "1:00".
		assertEquals("1:00", DurationTime.convertDoubleToTime(0.9999));
	}

	@Test
	public void invalidTimesAreRefused() {
		// Minutes of 60, four-digit hours, a single minute digit, letters, empty text and a
		// trailing space are all refused.
		for (String bad : new String[] { "1:60", "1234:00", "1:5", "a:00", "", "1:00 " }) {
			assertFalse(bad, DurationTime.checkTimeSystax(bad));
			// -1 is the marker for text that cannot be converted.
			assertEquals(-1, DurationTime.convertTimeToDouble(bad), 0);
			assertNull(new DurationTime(1).add(bad));
		}
		try {
			// The cast selects the String constructor, and null is refused with an
			// IllegalArgumentException.
			new DurationTime((String) null);
			fail();
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}

	@Test
	public void validatorNumberFormatsAndLanguage() {
		assertTrue(ZalbenexValidator.equals(null, null));
		assertFalse(ZalbenexValidator.equals(null, "a"));
		// Null ranks below any value, which also explains the minimum and maximum results below.
		assertEquals(-1, ZalbenexValidator.compare(null, "a"));
		assertEquals(1, ZalbenexValidator.compare(5L, 3L));
		assertEquals(0, ZalbenexValidator.compareAllFieldsWithReflection(new DurationTime(1.5), new DurationTime(1.5)));
		assertTrue(ZalbenexValidator.compareAllFieldsWithReflection(new DurationTime(1), new DurationTime(2)) < 0);
		// Null is the smallest value, so it is the minimum of 3, null and 1.
		assertNull(ZalbenexValidator.minimum(3, null, 1));
		assertEquals(1, ZalbenexValidator.minimum(3, 1, 2));
		assertEquals(3, ZalbenexValidator.maximum(null, 3, 1));
		assertTrue(ZalbenexValidator.isEmptyString(" \t"));
		assertFalse(ZalbenexValidator.isEmptyString(" x"));

		// The default locale is saved and restored in finally so other tests do not run under
		// Germany or US.
		final Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("2,5", DecimalSeparatorUtil.getLocalizedString(2.5f));
			// 1234.5678 is rounded to two places and written with German grouping and comma.
			assertEquals("1.234,57", DecimalSeparatorUtil.getLocalizedString(Double.valueOf(1234.5678), 2, 2));
			Locale.setDefault(Locale.US);
			assertEquals("2.5", DecimalSeparatorUtil.getLocalizedString(2.5));
			assertEquals("7", DecimalSeparatorUtil.getLocalizedString(Integer.valueOf(7)));
		} finally {
			Locale.setDefault(before);
		}

		final LanguageManager languages = LanguageManager.getInstance();
		languages.setLanguage("de");
		assertEquals(Locale.GERMAN, languages.getLocale());
		try {
			// Keywords are case-sensitive, and a refused one leaves "de" in place.
			languages.setLanguage("EN");
			fail("unknown keyword");
		} catch (IllegalArgumentException expected) {
			assertEquals("de", languages.getLanguage());
		}
		// The singleton ends in English so later users see a known language.
		languages.setLanguage("en");
		assertEquals(Locale.ENGLISH, languages.getLocale());
	}
}

/*
 * Tests ScheduledDate.roll for each SchedulingType and the localised type names. Every roll starts
 * from the same date and leaves it unchanged. Names come from the package's scheduleddate bundle.
 * A French default, which has no shipped bundle in this test, must give English names after the
 * class is loaded again.
 */
package de.zalbenex.common.java5.utils.scheduleddate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.zalbenex.common.java5.utils.scheduleddate.ScheduledDate.SchedulingType;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.junit.Test;

/** Scheduled dates roll forward and their types carry names from the shipped bundles. */
public class ScheduledDateTest {

	@Test
	public void datesRollByTheirSchedulingType() {
		final Calendar cal = Calendar.getInstance();
		cal.clear();
		// Jan 31, 2024, 10:30, on a cleared calendar, so seconds and milliseconds are zero.
		cal.set(2024, Calendar.JANUARY, 31, 10, 30);
		final ScheduledDate date = new ScheduledDate(cal.getTime());

		cal.setTime(date.roll(SchedulingType.MONTHLY_SCHEDULED));
		// One month on from Jan 31 gives Feb 29: 2024 is a leap year and the day is cut to the
		// month's end.
		assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
		assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
		cal.setTime(date.roll(SchedulingType.WEEKLY_SCHEDULED));
		// Feb 7 equals Jan 31 plus 7 days, which shows that roll works from the unchanged original
		// and not from the last result.
		assertEquals(7, cal.get(Calendar.DAY_OF_MONTH));
		cal.setTime(date.roll(SchedulingType.DAILY_SCHEDULED));
		assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));
		// ONCE_SCHEDULED returns a date equal to the original.
		assertEquals(date, date.roll(SchedulingType.ONCE_SCHEDULED));
		// A plain Date with the same time is not equal, so ScheduledDate.equals takes the class
		// into account.
		assertFalse(date.equals(new java.util.Date(date.getTime())));

		// the names come from the bundle of the default language
		final ResourceBundle own = ResourceBundle.getBundle(ScheduledDate.class.getPackage().getName() + ".scheduleddate");
		assertEquals(own.getString("scheduling.weekly"), SchedulingType.WEEKLY_SCHEDULED.getName());
	}

	@Test
	public void unshippedDefaultLanguageGetsEnglishNames() throws Exception {
		final Locale old = Locale.getDefault();
		Locale.setDefault(Locale.FRENCH);
		try {
			// a fresh loader initialises the class again under the French default
			final ClassLoader loader = new URLClassLoader(new URL[] {
					ScheduledDate.class.getProtectionDomain().getCodeSource().getLocation(),
					Logger.class.getProtectionDomain().getCodeSource().getLocation() }, null);
			// The loader has a null parent and only the ScheduledDate and log4j code sources, so
			// the enum is initialised again under the French default. Reflection is needed because
			// the loaded class is not this test's type. Constant 1 is expected to be the weekly
			// type.
			final Object weekly = Class.forName(SchedulingType.class.getName(), true, loader).getEnumConstants()[1];
			assertEquals("Weekly", weekly.getClass().getMethod("getName").invoke(weekly));
		} finally {
			Locale.setDefault(old);
		}
	}

}

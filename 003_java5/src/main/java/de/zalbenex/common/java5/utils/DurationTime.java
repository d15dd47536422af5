package de.zalbenex.common.java5.utils;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * The purpose of the Time class is the handling and conversion of times (e.g.
 * 12:45) to doubles (e.g. 12.75)
 */
public class DurationTime {

	/** The standard logger. */
	private static final Logger logger = Logger.getLogger(DurationTime.class);

	/** Optional sign, one to three digits of hours and two digits of minutes. */
	private static final String TIME_STRING_REGEXP_HHH_MM = "[+-]?[0-9]?[0-9]?[0-9]:[0-5][0-9]";

	/** The time value as a double. */
	private double value;

	/**
	 * Creates a new instance of Time with the double value 0.
	 */
	public DurationTime() {
		this(0.0);
	}

	/**
	 * Creates a new instance of Time.
	 * 
	 * @param value
	 *            - the time as a double value (e.g. 12.75 -> 12:45)
	 */
	public DurationTime(final double value) {
		this.value = value;
	}

	/**
	 * Creates a new instance of Time.
	 * 
	 * @param time
	 *            - the time as a string value (e.g. "00:00", "18:30",
	 *            "12:45") (e.g., (+|-)?(\d){1,3}:\d{2})
	 */
	public DurationTime(final String time) {

		// only allow valid time values
		if (time != null && checkTimeSystax(time)) {
			// Positive hours are stored with minutes as a fraction of an hour: "12:45" is 12.75.
			this.value = convertTimeToDouble(time);
		} else {
			logger.error("Time.Time(...): Invalid time parameter: " + time);

			throw new IllegalArgumentException("Invalid time parameter!");
		}
	}

	/**
	 * Returns the time value as a double.
	 * 
	 * @return double - the time as double value
	 */
	public double getValue() {
		return this.value;
	}

	/**
	 * Sets the time value as a double.
	 * 
	 * @param value
	 *            - the time as double value
	 */
	public void setValue(final double value) {
		this.value = value;
	}

	/**
	 * Returns the time as a string.
	 * 
	 * @return String - the time as string value (e.g. "12:45")
	 */
	public String getString() {
		return convertDoubleToTime(this.value);
	}

	/**
	 * Returns the sum of the current time and the given time. The current time
	 * is not changed.
	 * 
	 * @param time
	 *            - the time as string value (e.g. "00:00", "18:30", "12:45")
	 * @return String - the time as string value (e.g. "12:45")
	 */
	public String add(final String time) {
		if (time == null) {
			logger.error("TimeConverter.add(...): The parameter is null! Aborting...");
			// Invalid input gives null instead of an exception, unlike the String constructor.
			return null;
		}

		if (!checkTimeSystax(time)) {
			logger.error("TimeConverter.add(...): Invalid parameter syntax! Aborting...");
			return null;
		}

		final double currValue = this.value + convertTimeToDouble(time);
		return convertDoubleToTime(currValue);
	}

	/**
	 * Returns the sum of the current time and the given value. The current
	 * time is not changed.
	 * 
	 * @param value
	 *            - the time as double value (e.g. 12.75)
	 * @return double - the time as double value
	 */
	public double add(final double value) {
		return this.value + value;
	}

	/**
	 * Converts a time as string to a double value.
	 * 
	 * @param time
	 *            - the time as string value (e.g. "00:00", "18:30", "12:45")
	 * @return double - the time as double value, -1 on error
	 */
	public static double convertTimeToDouble(final String time) {

		String internalTime = time;
		int sign = 1;
		double value;

		if (internalTime == null) {
			logger.error("TimeConverter.convertTimeToFloat(...): parameter is null");
			// -1 is also a valid result for "-1:00", so callers cannot tell an error from that
			// value.
			return -1;
		}
		if (!checkTimeSystax(internalTime)) {
			logger.error("TimeConverter.convertTimeToFloat(...): Invalid time format:" + internalTime);
			return -1;
		}

		// check wether it's a negative number
		if (internalTime.charAt(0) == '+') {
			// Only '+' is removed; '-' is kept so that parseInt returns negative hours.
			internalTime = internalTime.substring(1);
			sign = 1;
		} else if (internalTime.charAt(0) == '-') {
			sign = -1;
		}

		final StringTokenizer st = new StringTokenizer(internalTime, ":");
		int hours = 0;
		int minutes = 0;

		try {
			hours = Integer.parseInt(st.nextToken());
			minutes = Integer.parseInt(st.nextToken());
		} catch (final NumberFormatException e) {
			logger.error(
					"TimeConverter.convertTimeToFloat(...): Error while parsing time representation:" + internalTime, e);
			return -1;
		}

		// for things like "+00:00" or "-00:00" we would get -0.0
		value = (Math.abs(hours) + minutes / 60.0) * sign;
		// This turns -0.0 into 0.0 so that zero formats without a sign.
		if (Math.abs(value) == 0) {
			value = Math.abs(value);
		}

		return value;
	}

	/**
	 * Converts a time as a double value to a string.
	 * 
	 * @param time
	 *            - the time as a double value (e.g. 12.75)
	 * @return String - the time as string value (e.g. "12:45"), null on error
	 */
	public static String convertDoubleToTime(final double time) {

		// minutes (we only support format "hh:mm"), rounded to the nearest whole minute
		final long totalMinutes = Math.round(time * 60);
		final int minutes = (int) (totalMinutes % 60);
		final int absMinutes = Math.abs(minutes);
		// hours, from the rounded minutes so that e.g. 0.9999 gives "1:00"
		final StringTokenizer st = new StringTokenizer(Long.toString(totalMinutes / 60), ".");
		String hours = st.nextToken();

		if (hours == null || "".equals(hours)) {
			logger.error("Time.convertFloatToTime(...): Internal Parsing (hours) error for value: " + time);
			return null;
		}

		final int h = Integer.parseInt(hours);
		final StringBuilder sb = new StringBuilder();

		// -0.n has to be output as "-0:mm", but -0.n gets parsed as 0 -> so we
		// need to enforce this case
		if (h == 0 && time < 0) {
			sb.append("-");
		}
		sb.append(Integer.toString(h)).append(":");
		if (absMinutes < 10) {
			sb.append("0");
		}
		sb.append(Integer.toString(absMinutes));

		return sb.toString();
	}

	/**
	 * Checks whether a time as a string has a valid syntax (e.g. "00:00",
	 * "18:30", "12:45").
	 * 
	 * @param time
	 *            - the time as string value (e.g. "00:00", "18:30", "12:45")
	 *            (e.g., (+|-)?(\d){1,3}:\d{2})
	 * @return boolean - true, if the syntax is valid, false otherwise
	 */
	public static boolean checkTimeSystax(final String time) {
		if (time == null) {
			logger.error("TimeConverter.checkTimeSystax(...): Parameter is null!");
			return false;
		}

		// matches must cover the whole string: one to three hour digits and minutes 00 to 59. For
		// example "123:45" passes and "1:60" fails.
		if (!time.matches(TIME_STRING_REGEXP_HHH_MM)) {
			return false;
		}

		return true;
	}
}

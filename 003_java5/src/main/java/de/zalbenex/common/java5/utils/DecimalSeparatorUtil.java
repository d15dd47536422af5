package de.zalbenex.common.java5.utils;

import java.text.NumberFormat;

/**
 * Util class for correct number formatting with correct decimal separators.
 */
public final class DecimalSeparatorUtil {

	/** No instance for this utility. */
	private DecimalSeparatorUtil() {
	}

	/**
	 * Converts a given float value to a localized decimal number.
	 * 
	 * @param value
	 *            - the float value
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final float value) {
		return getLocalizedString(value, 1, 1);
	}

	/**
	 * Converts a given float value to a localized decimal number.
	 * 
	 * @param value
	 *            - the float value
	 * @param minDecimalPlaces
	 *            - the minimum number of decimal places included
	 * @param maxDecimalPlaces
	 *            - the maximum number of decimal places included
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final float value, final int minDecimalPlaces,
			final int maxDecimalPlaces) {

		// The format follows the JVM default locale, so the decimal separator depends on where the
		// code runs, for example "2,5" or "2.5".
		final NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(minDecimalPlaces);
		// A maximum below the minimum raises the minimum to match, so the maximum wins.
		nf.setMaximumFractionDigits(maxDecimalPlaces);

		// The float is widened to double before formatting, so binary rounding of the float can
		// show up at higher precision.
		return nf.format(value);
	}

	/**
	 * Converts a given double value to a localized decimal number.
	 * 
	 * @param value
	 *            - the double value
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final double value) {
		return getLocalizedString(value, 1, 1);
	}

	/**
	 * Converts a given double value to a localized decimal number.
	 * 
	 * @param value
	 *            - the double value
	 * @param minDecimalPlaces
	 *            - the minimum number of decimal places included
	 * @param maxDecimalPlaces
	 *            - the maximum number of decimal places included
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final double value, final int minDecimalPlaces,
			final int maxDecimalPlaces) {
		final NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(minDecimalPlaces);
		nf.setMaximumFractionDigits(maxDecimalPlaces);

		return nf.format(value);
	}

	/**
	 * Converts a given object to a localized decimal number.
	 * 
	 * @param value
	 *            - the value (only decimal types are formatted, others use
	 *            toString())
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final Object value) {
		return getLocalizedString(value, 1, 1);
	}

	/**
	 * Converts a given object to a localized decimal number.
	 * 
	 * @param value
	 *            - the value (only decimal types are formatted, others use
	 *            toString())
	 * @param minDecimalPlaces
	 *            - the minimum number of decimal places included
	 * @param maxDecimalPlaces
	 *            - the maximum number of decimal places included
	 * @return String - the decimal number
	 */
	public static String getLocalizedString(final Object value, final int minDecimalPlaces,
			final int maxDecimalPlaces) {
		// Only Float and Double are formatted; Integer, BigDecimal and other types use toString
		// without localization.
		if (value instanceof Float) {
			return getLocalizedString(((Float) value).floatValue(), minDecimalPlaces, maxDecimalPlaces);
		} else if (value instanceof Double) {
			return getLocalizedString(((Double) value).doubleValue(), minDecimalPlaces, maxDecimalPlaces);
		} else {
			// Null input throws NullPointerException here.
			return value.toString();
		}
	}
}

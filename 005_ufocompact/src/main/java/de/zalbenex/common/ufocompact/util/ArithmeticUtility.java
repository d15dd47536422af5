package de.zalbenex.common.ufocompact.util;

import java.math.BigDecimal;

/**
 * Arithmetical Utility Collection.
 * <p>
 * Following functions are supported:
 * <p>
 * <li> Round to a number of digits after the leading zeros. </li>
 * <li> Count digits after the decimal point. </li>
 * </p>
 */
public final class ArithmeticUtility {
	/**
	 * Hidden constructor.
	 */
	private ArithmeticUtility() {
	}

	/**
	 * Round a number. For numbers below 1, the leading zeros after the
	 * decimal point are kept and precession further digits follow; otherwise
	 * the rounded number has precession digits after the decimal point.
	 * 
	 * @param toRound
	 *            number to be rounded
	 * @param precession
	 *            digits after decimal point
	 * @return rounded number
	 */
	public static double round(double toRound, int precession) {
		int count = 0;
		long power = 1;
		// Zero needs its own exit because the leading-zero loop below would never end for it.
		if (toRound == 0) {
			return 0;
		}
		// count the leading zeros after the decimal point
		while (Math.abs(toRound) * power < 0.1) {
			count++;
			power = (long) Math.pow(10, count);
		}
		// Worked example: 0.004567 with precession 2 counts 2 zeros, so power is 10^4 and the
		// result is 0.0046; 12.345 with precession 2 gives 12.35.
		power = (long) Math.pow(10, count + precession);
		long quotient = Math.round(toRound * power);
		return (double) quotient / power;
	}

	/**
	 * Get number of digits after decimal point.
	 * 
	 * @param toRound
	 *            number
	 * @return digits after decimal point
	 */
	public static int getPrecession(double toRound) {
		if (toRound == 0) {
			return 0;
		}
		// The count comes from the decimal string form, so 0.5 gives 1 and 1.0 also gives 1.
		final String string = String.valueOf(toRound);
		// A scientific form such as 1.0E-4 is counted from its plain value, so it gives 4.
		if (string.indexOf('E') >= 0) {
			return Math.max(new BigDecimal(string).stripTrailingZeros().scale(), 1);
		}
		final int pos = string.indexOf('.');
		return string.substring(pos + 1).length();
	}
}

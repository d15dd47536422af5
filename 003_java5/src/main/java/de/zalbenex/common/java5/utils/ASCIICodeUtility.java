package de.zalbenex.common.java5.utils;

/**
 * Utility class for application specific ASCII code manipulations
 */
public final class ASCIICodeUtility {

	/** No instance of the utility. */
	private ASCIICodeUtility() {
	}

	/**
	 * Converts a hex value (not ASCII) hidden in a String to an actual hex
	 * value. Lowercase letters are interpreted as if they were uppercase.
	 * 
	 * Note that the ASCII code of "F" is 70 (HEX: 0x46). This is not equal to
	 * the hex value "0xF".
	 * 
	 * @param asciiCode
	 *            A valid hex code as an ascii string, e.g. "9D3F" or "009c"
	 *            (null is allowed -> you will receive null as a result)
	 * @return A valid hex code (byte array), or NULL if asciiCode contains an
	 *         invalid character
	 */
	public static byte[] toHex(final byte[] asciiCode) {
		if (asciiCode == null) {
			return null;
		}

		// Odd input lengths get one extra output byte to hold the last half-filled value.
		final byte[] ret = new byte[asciiCode.length / 2 + asciiCode.length % 2];
		byte nextEntry = (byte) 0, prevEntry = (byte) 0;
		int index = 0;
		for (int i = 0; i < asciiCode.length; i++) {
			prevEntry = nextEntry;
			if (47 < (int) asciiCode[i] && (int) asciiCode[i] < 58) { // 0-9
				nextEntry = (byte) (asciiCode[i] - (byte) 48);
			} else if (64 < (int) asciiCode[i] && (int) asciiCode[i] < 71) { // A-F
				nextEntry = (byte) (asciiCode[i] - (byte) 55);
			} else if (96 < (int) asciiCode[i] && (int) asciiCode[i] < 103) { // a-f
				nextEntry = (byte) (asciiCode[i] - (byte) 87);
			} else {
				return null;
			}
			// Each digit is merged with the previous nibble shifted up by four, so "9D" becomes
			// 0x9D.
			nextEntry = (byte) (nextEntry | (byte) (prevEntry << 4));
			// A byte is stored after every second character and the accumulator is reset for the
			// next pair.
			if ((i + 1) % 2 == 0) {
				ret[index++] = nextEntry;
				nextEntry = 0;
			}
		}

		// For odd input the final single digit goes into the extra byte.
		if (asciiCode.length % 2 != 0) {
			ret[index] = nextEntry;
		}
		return ret;
	}

	/**
	 * Converts a byte to a string whose characters all belong to the printable
	 * ASCII range (0x20 to 0x7E)
	 * 
	 * @param str
	 *            The binary data
	 * @return The String
	 */
	public static String toString(final byte[] str) {
		if (str == null) {
			return "";
		} else {
			final char[] ret = new char[str.length];
			int index = 0;

			// Bytes outside 0x20 to 0x7E are dropped rather than replaced, so the result can be
			// shorter than the input.
			for (int i = 0; i < ret.length; i++) {
				// convert only ASCII range
				if (str[i] >= 0x20 && str[i] <= 0x7E) {
					ret[index] = (char) str[i];
					index++;
				}
			}

			return String.valueOf(ret, 0, index);
		}
	}

	/**
	 * Converts a byte to a string whose characters all belong to the printable
	 * ASCII range (0x20 to 0x7E)
	 * 
	 * @param str
	 *            The input array
	 * @param startIndex
	 *            Where to start
	 * @param charCount
	 *            How many characters would we like at most. It is only a
	 *            maximum. E.g. if there are only 2 characters but charCount is
	 *            set to 5 the String will be only 2 chars.
	 * @return The String
	 */
	public static String toString(final byte[] str, final int startIndex, final int charCount) {
		if (str == null) {
			return null;
		} else {
			// The buffer is sized by charCount, so a negative charCount throws
			// NegativeArraySizeException.
			final char[] ret = new char[charCount];
			int index = 0;

			// The end is clamped to the array length, but a negative startIndex still throws on
			// the first read.
			final int maxCount = Math.min(startIndex + charCount, str.length);

			for (int i = startIndex; i < maxCount; i++) {
				// convert all characters in the ASCII range
				if (str[i] >= 0x20 && str[i] <= 0x7E) {
					ret[index] = (char) str[i];
					index++;
				}
			}

			return String.valueOf(ret, 0, index);
		}
	}

	/**
	 * Converts a String from the hidden Hex string into the real (ASCII) binary
	 * data.
	 * 
	 * caution: the input is not really a string any more as it will contain
	 * binary data
	 * 
	 * @param str
	 *            The input string
	 * @param forceExpand
	 *            if true, a given String of odd length will be interpreted as a
	 *            number of even length by adding a leading 0: "ABC" -> "0ABC"
	 * @return The binary data, or null if str is null
	 */
	public static byte[] fromString(final String str, final boolean forceExpand) {
		if (str == null) {
			return null;
		} else {
			final char[] charArray = str.toCharArray();
			// The array is one byte longer only when the length is odd and forceExpand is set.
			final byte[] ret = new byte[forceExpand && charArray.length % 2 != 0 ? charArray.length + 1 : charArray.length];

			// chr array to byte array
			if (charArray.length % 2 == 0) {
				for (int i = 0; i < ret.length; i++) {
					// Each char is narrowed to its low byte, so characters above 0xFF lose their
					// high bits.
					ret[i] = (byte) charArray[i];
				}
			} else {
				for (int i = 0; i < ret.length; i++) {
					if (forceExpand) {
						if (i == 0) {
							// A leading ASCII '0' pads odd input: "ABC" becomes the bytes of
							// "0ABC".
							ret[i] = (byte) 0x30;
						} else {
							ret[i] = (byte) charArray[i - 1];
						}
					} else {
						ret[i] = (byte) charArray[i];
					}
				}
			}

			return ret;
		}
	}
}

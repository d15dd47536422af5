package de.zalbenex.common.swing.base.selectors.spinners;

import java.text.FieldPosition;
import java.text.Format;

/**
 * Locates fields in formatted text.
 */
final class LocaleUtil {

	private LocaleUtil() {
	}

	/**
	 * Formats value and returns where field fieldId (a DateFormat or NumberFormat field constant)
	 * lies in the text. Begin and end are equal when the field does not appear.
	 */
	static FieldPosition getFieldPosition(final Format format,
			final Object value, final int fieldId) {
		final FieldPosition fP = new FieldPosition(fieldId);

		// The formatted text is discarded; only the begin and end written into fP are used.
		format.format(value, new StringBuffer(), fP);

		return fP;
	}
}

package de.zalbenex.common.swing.base;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A utility for filtering allowed characters.
 *
 */
public class TextFilterUtility extends PlainDocument {

	private final String allowedChars;
	private final int maxLength;

	public TextFilterUtility(final String allowedChars, final int maxLength) {
		this.allowedChars = allowedChars;
		this.maxLength = maxLength;
	}

	/**
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String,
	 *      javax.swing.text.AttributeSet)
	 */
	public void insertString(final int offset, final String str, AttributeSet attr)
			throws BadLocationException {
		
		if (str == null) {
			return;
		}

		// Only the insert offset is checked: with maxLength 5, offsets 0 to 4 are accepted.
		if (offset > this.maxLength - 1) {
			return;
		}

		// Null allowedChars allows every character. Otherwise one disallowed character rejects the
		// whole insertion.
		if (this.allowedChars != null) {
			for (int i = 0; i < str.length(); i++) {
				if (this.allowedChars.indexOf(String.valueOf(str.charAt(i))) < 0) {
					return;
				}
			}
		}

		super.insertString(offset, str, attr);
	}

}

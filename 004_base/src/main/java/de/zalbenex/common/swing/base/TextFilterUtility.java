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

		// The text after the insertion must not exceed maxLength; a longer insertion is rejected.
		if (getLength() + str.length() > this.maxLength) {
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

/*
 * Swing document model that limits input to an HH:MM time of at most five characters. Text that
 * does not parse as an integer, such as ":", is inserted unchanged once its characters pass the
 * allowed set. Numeric input is placed by offset and clamped, so typed digits keep hours at most
 * 24 and minutes at most 59.
 */
package de.zalbenex.common.ufocompact.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TimeFilterUtility extends PlainDocument {
	private final String allowedCharacters;

	public TimeFilterUtility(String allowedCharacters) {
		this.allowedCharacters = allowedCharacters;
	}

	@Override
	public void insertString(final int offset, final String string,
			final AttributeSet attributeSet) throws BadLocationException {

		if (string == null) {
			return;
		}

		if ((super.getLength() + string.length()) > 5) {
			return;
		   }


		// Only allow certain characters:
		String temp = string;
		// Colons are dropped only for this character check; the full string, colons included, is
		// what gets parsed and inserted.
		if (string.length() > 1) {
			temp = string.replaceAll(":", "");
		}
		for (int i = 0; i < temp.length(); i++) {

			if (allowedCharacters.indexOf(String.valueOf(temp.charAt(i))) == -1) {
				return;
			}
		}

		int number = 0;
		try {
			number = Integer.parseInt(string);
		} catch (Exception e) {
			super.insertString(offset, string, attributeSet);
			return;
		}

		if (super.getLength() > 4) {
		      return;
		}
		
		// Offsets past 4 insert nothing. At offset 2 the digit is dropped and only a missing ':'
		// is added, so typing "1", "2", "3" gives "12:".
		switch (offset) {
		case 0:

			// adjustment: if the value is greater than 2
			if (number < 3) {
				super.insertString(0, string, attributeSet);
			} else {
				// A first digit of 3 or more becomes "0", so typing "9" yields "0".
				super.insertString(0, "0", attributeSet);
			}
			break;
		case 1:
			// adjustment: if the first digit is 2, the second digit is at
			// most 4
			String digit1 = super.getText(0, 1);

			if (digit1.compareTo("2") == 0) {
				// adjustment: if the value is greater than 4
				if (number < 5) {
					super.insertString(1, string, attributeSet);
				} else {
					super.insertString(1, "4", attributeSet);
				}

			} else {
				super.insertString(1, string, attributeSet);

			}
			break;
		case 2:
		     String text = super.getText(0, super.getLength());
		      if (text.indexOf(":")==  -1){
		        super.insertString(2, ":", attributeSet);
		      }
		      break;

		    case 3:
		      if (number < 6) {
		        super.insertString(3, string, attributeSet);
		      } else {
		        super.insertString(3, "5", attributeSet);
		      }
		      break;

		    case 4:
		      super.insertString(4, string, attributeSet);
		      break;

		}

	}
}

/*
 * Accepts a string only if it is non-null, non-empty, at most maxLength long and made solely of
 * the characters given to the constructor. Those characters are kept as boxed chars in a list, and
 * compare checks each character against that list.
 */
package de.zalbenex.common.ufocompact.util;

import java.util.ArrayList;
import java.util.List;

public final class StringFilterUtility {

	private final List characters = new ArrayList();
	private final int maxLength;
	
	public StringFilterUtility(
			final String allowedCharactersString, final int maxLimit) {
		for (char c :allowedCharactersString.toCharArray()) {
			this.characters.add(c);
		}
		this.maxLength = maxLimit;
	}
	
	public final boolean compare(final String toCheck) {
		if (toCheck == null) {
			return false;
		}
		if (toCheck.length() > maxLength) {
			return false;
		}
		if (toCheck.toCharArray().length == 0) {
			return false;
		}
		boolean valid = true;
		for (char c : toCheck.toCharArray()) {
			if (!this.characters.contains(c)) {
				valid = false;
			}
		}
		return valid;
	}
	
}

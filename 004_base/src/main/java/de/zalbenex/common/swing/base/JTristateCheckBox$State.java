package de.zalbenex.common.swing.base;

/**
 * Describing different states for the checkbox.
 */
public enum JTristateCheckBox$State {
	/** if the checkbox is not selected */
	NOT_SELECTED,
	/** if the checkbox is selected */
	SELECTED,
	/** somewhat in the middle - "dont care" is an other possibility... */
	DONT_CARE
}

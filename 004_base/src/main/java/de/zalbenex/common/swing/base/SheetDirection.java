package de.zalbenex.common.swing.base;

/**
 * <p>
 * Enumeration describing a sheet direction in regard to the animation state.
 * </p>
 */
enum SheetDirection
{
	/**
	 * INCOMING grows the sheet panel, OUTGOING shrinks it.
	 */
	SHEET_INCOMING, SHEET_OUTGOING;
}

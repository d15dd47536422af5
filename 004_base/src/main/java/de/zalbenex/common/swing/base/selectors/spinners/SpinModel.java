package de.zalbenex.common.swing.base.selectors.spinners;

import javax.swing.event.ChangeListener;

/**
 * Model of a spinner with several fields, each identified by an int id and holding its own
 * range. One field is active; the arrow keys and buttons change the active field's range.
 */
public interface SpinModel {

	/**
	 * The id used by getRange, and the field AbstractJSpinnerField highlights.
	 */
	int getActiveField();

	void setActiveField(int f);

	void setNextField();

	void setPrevField();

	SpinRangeModel getRange(int field);

	void setRange(int field, SpinRangeModel r);

	/**
	 * The navigable field ids, in their display order.
	 */
	int[] getFieldIDs();

	/**
	 * AbstractJSpinnerField passes only the ids present in the formatted text, sorted by their
	 * position in it.
	 */
	void setFieldIDs(int[] f);

	/**
	 * Every field id that has a range.
	 */
	int[] getAllFieldIDs();

	int getFieldCount();

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}

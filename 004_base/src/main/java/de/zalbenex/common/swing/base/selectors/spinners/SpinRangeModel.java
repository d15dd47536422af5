package de.zalbenex.common.swing.base.selectors.spinners;

import javax.swing.event.ChangeListener;

/**
 * Double-valued range of one spinner field. The extent is the step of one spin; wrap says whether
 * stepping past one end jumps to the other.
 */
public interface SpinRangeModel {

	double getValue();

	/**
	 * DefaultSpinRangeModel keeps the value unclamped, so it may lie outside minimum and maximum.
	 */
	void setValue(double value);

	double getExtent();

	void setExtent(double extent);

	double getMinimum();

	void setMinimum(double minimum);

	double getMaximum();

	void setMaximum(double maximum);

	boolean getWrap();

	boolean getValueIsAdjusting();

	/**
	 * In DefaultSpinRangeModel, changing this flag fires a change event like any other setter.
	 */
	void setValueIsAdjusting(boolean adjusting);

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}

package de.zalbenex.common.swing.base.selectors.spinners;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Plain SpinRangeModel. The setters do not clamp: the value may lie outside the bounds for a
 * while, e.g. when a caller sets value, minimum and maximum one after the other. Every change,
 * also of the adjusting flag, is reported to the listeners.
 */
public class DefaultSpinRangeModel implements SpinRangeModel {

	private double minimum;

	private double maximum;

	private double value;

	private double extent;

	private final boolean wrap;

	private boolean valueIsAdjusting;

	/**
	 * Raw list. Adding the same listener twice gets it notified twice, and remove drops one
	 * occurrence.
	 */
	private final List listeners = new ArrayList();

	/**
	 * Range from 0 to 100 with value 0, step 1 and wrap.
	 */
	public DefaultSpinRangeModel() {
		// Wrapping from 100 back to 0 in steps of 1.
		this(0, 100, 0, 1, true);
	}

	public DefaultSpinRangeModel(final double min, final double max,
			final double value, final double extent, final boolean wrap) {
		this.minimum = min;
		this.maximum = max;
		this.value = value;
		this.extent = extent;
		this.wrap = wrap;
	}

	public double getValue() {
		return value;
	}

	public void setValue(final double value) {
		// No event is fired for an unchanged value. A NaN compares unequal to itself, so setting
		// NaN fires every time.
		if (this.value != value) {
			this.value = value;
			fireStateChanged();
		}
	}

	public double getExtent() {
		return extent;
	}

	public void setExtent(final double extent) {
		if (this.extent != extent) {
			this.extent = extent;
			fireStateChanged();
		}
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(final double minimum) {
		if (this.minimum != minimum) {
			this.minimum = minimum;
			fireStateChanged();
		}
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(final double maximum) {
		if (this.maximum != maximum) {
			this.maximum = maximum;
			fireStateChanged();
		}
	}

	public boolean getWrap() {
		return wrap;
	}

	public boolean getValueIsAdjusting() {
		return valueIsAdjusting;
	}

	public void setValueIsAdjusting(final boolean adjusting) {
		if (this.valueIsAdjusting != adjusting) {
			this.valueIsAdjusting = adjusting;
			fireStateChanged();
		}
	}

	public void addChangeListener(final ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(final ChangeListener l) {
		listeners.remove(l);
	}

	protected void fireStateChanged() {
		// The copy lets a listener add or remove listeners while it is being notified.
		final List listenerCopy = new ArrayList(listeners);
		final ChangeEvent e = new ChangeEvent(this);

		for (int i = 0; i < listenerCopy.size(); i++) {
			((ChangeListener) listenerCopy.get(i)).stateChanged(e);
		}
	}
}

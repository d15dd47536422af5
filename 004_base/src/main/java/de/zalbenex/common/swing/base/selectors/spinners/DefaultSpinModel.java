/*
 * Spin model with one or two plain numeric ranges under field ids 0 and 1, starting with field 0
 * active.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

public final class DefaultSpinModel extends AbstractSpinModel {

	public DefaultSpinModel(final double minimum, final double maximum,
			final double value, final double extent, final boolean wrap) {
		super();

		// setFieldIDs is not called here, so setNextField and setPrevField do nothing until a
		// caller sets an order.
		setRange(0, new DefaultSpinRangeModel(minimum, maximum, value, extent, wrap));
		setActiveField(0);
	}

	public DefaultSpinModel(final double minimum, final double maximum,
			final double value, final double extent, final boolean wrap,
			final double minimum2, final double maximum2, final double value2,
			final double extent2, final boolean wrap2) {
		super();

		setRange(0, new DefaultSpinRangeModel(minimum, maximum, value, extent,
				wrap));

		setRange(1, new DefaultSpinRangeModel(minimum2, maximum2, value2,
				extent2, wrap2));

		setActiveField(0);
	}
}

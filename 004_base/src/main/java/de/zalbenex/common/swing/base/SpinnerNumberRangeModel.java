package de.zalbenex.common.swing.base;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SpinnerNumberModel;

/**
 * This spinner model is very similar it's super class with the exception that it uses ranges of numbers instead of a
 * single minium and maximum value.
 *
 *  Erste Schritte:<br />
 *<ol>
 *  <li>Objekt anlegen</li>
 *</ol>
 * <pre>
 *    SpinnerNumberRangeModel spinnerModel = new SpinnerNumberRangeModel(Integer.valueOf(30), Arrays
 *        .asList(new Object[] { new Range(Integer.valueOf(-10), Integer.valueOf(50)),
 *                new Range(Integer.valueOf(50), Integer.valueOf(100)) }), Integer
 *        .valueOf(5));
 * </pre>
 *
 *<ol start="2">
 *  <li>Objekt verwenden</li>
 *</ol>
 * <pre>
 *    JSpinner spinner = new JSpinner(spinnerModel);
 * </pre>
 *
 * For each Range the following has to be true: min &lt;= value &lt;= max.
 *
 *
 * The ranges have to be given in ascending order.
 *
 */
public class SpinnerNumberRangeModel extends SpinnerNumberModel {

	/** The decimal seperator / 'point' used in floationg point numnbers in the current locale. */
	private final static char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();

	/**
	 * dieses array beinhaltet alle erlaubten wertebereiche. Die Liste kann leer sein
	 */
	private final List ranges = new ArrayList();
	
	/**
	 * the rounding factor (10 to the power of the number of decimals) - computed using the step size
	 */
	private double roundingScale = 1.0;

	
	/**
	 * This spinner model is very similar it's super class with the exception that it uses ranges of numbers instead of a
	 * single minium and maximum value.
	 *
	 * For each Range the following has to be true: min &lt;= value &lt;= max.
	 * The ranges have to be given in ascending order.
	 *
	 *
	 * @param value Any non<code>null</code> <code>Number</code>.
	 * @param ranges The ranges for the spinner or <code>null</code>
	 * @param stepSize Any non<code>null</code> <code>Number</code>.
	 */
	public SpinnerNumberRangeModel(final Number value, final Collection ranges, final Number stepSize) {
		// Starts from the default SpinnerNumberModel state; the real value and step size are set
		// only after the ranges have been checked.
		super ();

		// Both are needed: the value is compared against every range, and the step size gives the
		// rounding scale.
		if (value == null || stepSize == null) {
			throw new IllegalArgumentException ("value and stepSize must be non-null");
		}

		// A null collection means no ranges, so any value is accepted. An empty collection is
		// rejected below, because no range can contain the value.
		if (ranges!=null) {
			/*
			 *  abchecken, ob intern in den ranges ok (geordnet sind, werte ok sind, ...)
			 */
			boolean wertOk = false;
			// Maximum of the previous range, used to check that the ranges are ascending. It is
			// null while the first range is read.
			Number lastMax = null;
			int i=0;
			for (final Iterator iter = ranges.iterator(); iter.hasNext(); i++) {
				final Range range = (Range) iter.next();
				
				final Number min = range.getMinimum();
				final Number max = range.getMaximum();

				// check for type ok
				if (min!=null && !(min instanceof Comparable)) {
					throw new IllegalArgumentException ("minimum must be Comparable for index "+i);
				}
				if (max!=null && !(max instanceof Comparable)) {
					throw new IllegalArgumentException ("maximum must be Comparable for index "+i);
				}

				// check if ranges are ordered
				if (i>0) {
					// wenn mehrere ranges, dann min!=null fuer index>0
					if (min==null) {
						// Only the first range may have an open (null) minimum, because each later
						// minimum is compared with the previous maximum.
						throw new IllegalArgumentException ("minimum must be non-null for index "+i);
					}
					
					// check ranges werten untereinadner
					if (((Comparable)min).compareTo(lastMax)<0) {
						// Ranges may touch: a minimum equal to the previous maximum is accepted,
						// as in [-10,50] followed by [50,100].
						throw new IllegalArgumentException ("(maximum["+(i-1)+"] <= minimum["+i+"])"+" is false");
					}
				}

				// wenn noch kommt, dann max!=null
				if (iter.hasNext() && max==null) {
					// Only the last range may have an open (null) maximum.
					throw new IllegalArgumentException ("maximum must be non-null for index "+i);
				}
				
				// check dass value passt fuer eine range
				if ((min==null || ((Comparable)min).compareTo(value)<=0) && (max==null || ((Comparable)max).compareTo(value)>=0)) {
					// The value has to lie in at least one range. A null bound counts as open on
					// that side.
					wertOk = true;
				}
				lastMax = max;
			}
			// initial value paesst in mind. einem bereich ...
			if (wertOk==false) {
				throw new IllegalArgumentException ("(minimum <= value <= maximum) is false for all ranges");
			}

			// The ranges are copied only after every check has passed, so a failed constructor
			// leaves no ranges behind.
			this.ranges.addAll(ranges);
		}
		
		super.setValue(value);
		super.setStepSize(stepSize);

		// Example: step 0.25 formats as "0.25", giving 2 decimals and a scale of 100.0. An integer
		// step gives 1.0.
		roundingScale = getPrecisionFactor(stepSize);
	}

	/**
	 * Value 0, step 1 and no ranges, so every value is valid.
	 */
	public SpinnerNumberRangeModel() {
		this(Integer.valueOf(0), null, Integer.valueOf(1));
	}
	
	/**
	 * set a new list of ranges
	 * @param ranges
	 */
	public void setRanges (final Collection ranges) {
		// attention, the given ranges are not checked at all - this is development responsibility ...
		synchronized (this.ranges) {
			// The current value is not rechecked against the new ranges.
			this.ranges.clear();

			if (ranges!=null) {
				this.ranges.addAll(ranges);
			}
		}

		// Listeners are notified after the lock has been released.
		fireStateChanged();
	}
	
	/**
	 * @return current ranges
	 */
	public List getRanges() {
		synchronized (this.ranges) {
			// Returns a copy, so callers cannot change the internal list without the lock.
			return new ArrayList(this.ranges);
		}
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#setStepSize(java.lang.Number)
	 */
	public void setStepSize (final Number stepSize) {
		super.setStepSize(stepSize);

		// Keeps the rounding scale in line with the step size. SpinnerNumberModel rejects a null
		// step before this line is reached.
		roundingScale = getPrecisionFactor(stepSize);
	}
	
	/**
	 * The round to value of numbers depends on the requrement of float point representation.
	 * This correction will avoid invalid slident value steps. 
	 * @param num
	 * @return 10 to the power of the number of decimals of the formatted number, or 1.0 if there are none
	 */
	private static double getPrecisionFactor(final Number num) {
		// Formats with the default locale, the same locale that supplies decimalSeparator, so the
		// separator found here is the decimal point and not a grouping sign.
		// All fraction digits are kept; a Float is widened through its own text so no binary
		// noise digits are added.
		final NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(Integer.MAX_VALUE);
		final String s = format.format(num instanceof Float ? Double.valueOf(num.toString()) : num);

		
		final int index;
		if ((index = s.indexOf(decimalSeparator)) >= 0) {
			final int roundingDecimals;
			// A separator with no digits after it gives a factor of 1.0.
			if ((roundingDecimals = s.length() - index - 1) <= 0) { 
				return 1.0;
			}
			
			return Math.pow(10.0, roundingDecimals);
		}

		return 1.0;
	}

	/**
	 * Performs the actual incrementing/decrementing of the current value.
     * @param direction the direction to step; <code>true</code> to increment, <code>false</code> to
     *        decrement
     * @return the next/previous value in the sequence, or <code>null</code>      if <code>value</code>
     *         isn't a value in the sequence
	 */
	private Number stepValue(final boolean direction) {
		synchronized (this.ranges) {
			final Object value;

			value = getValue();

			final int increment = (direction ? 1 : -1);

			final Number nextNumber;
			// Floating values are rounded to the step's decimals. Example: 0.1 + 0.2 with scale 10
			// gives 0.3 instead of 0.30000000000000004.
			if (value instanceof Float || value instanceof Double) {
				final double doubleValue = ((Number) value).doubleValue() + increment
						* getStepSize().doubleValue();
				final double roundedValue = Math.round(doubleValue * roundingScale) / roundingScale;

				if (value instanceof Double) {
					nextNumber = Double.valueOf(roundedValue);
				} else {
					nextNumber = Float.valueOf((float) roundedValue);
				}
			} else {
				// Integer types are computed as long and then narrowed. Narrowing keeps the low
				// bits, so a Byte 127 plus 1 becomes -128, and isValid then judges that number.
				final long longValue = ((Number) value).longValue() + increment
						* getStepSize().longValue();

				if (value instanceof Long) {
					nextNumber = Long.valueOf(longValue);
				} else if (value instanceof Integer) {
					nextNumber = Integer.valueOf((int) longValue);
				} else if (value instanceof Short) {
					nextNumber = Short.valueOf((short) longValue);
				} else { // assume option is Byte then
					nextNumber = Byte.valueOf((byte) longValue);
				}
			}

			/*
			 *  no overflow - the next value is in one of the ranges
			 */
			if (isValid(nextNumber)) {
				// The stepped value lies inside some range and is used as it is.
				return nextNumber;
			}

			/*
			 *  an overflow - the next value is out of the current range, go the the next/previous range
			 *  or null (if one of the ends is reached).
			 */

			final Range curRange = getRange((Number) value);
			// The current value lies outside every range, so there is no next or previous value.
			if (curRange==null) {
				return null;
			}

			// cur index
			final int index = this.ranges.indexOf(curRange);
			// getRange returns the element stored in the list, so indexOf finds that same object.
			if (index<0) {
				return null;
			}
			// overflow
			if (index==0 && direction==false) {
				return null;
			}
			if (index==this.ranges.size()-1 && direction==true) {
				return null;
			}

			// Jumps to the nearest end of the neighbouring range. Example: with ranges [0,10] and
			// [20,30], value 10 and step 1, the next value 11 is invalid, so the result is 20.
			final Range nextRange = (Range) this.ranges.get(index + increment);

			if (value instanceof Float || value instanceof Double) {
				final double nextValue = direction ? nextRange.getMinimum().doubleValue() : nextRange
						.getMaximum().doubleValue();

				if (value instanceof Double) {
					return Double.valueOf(nextValue);
				} else {
					return Float.valueOf((float) nextValue);
				}
			} else {
				final long nextLong = direction ? nextRange.getMinimum().longValue() : nextRange
						.getMaximum().longValue();

				if (value instanceof Long) {
					return Long.valueOf(nextLong);
				} else if (value instanceof Integer) {
					return Integer.valueOf((int) nextLong);
				} else if (value instanceof Short) {
					return Short.valueOf((short) nextLong);
				} else { // assume option is Byte then
					return Byte.valueOf((byte) nextLong);
				}
			}
		}
	}

	/**
	 * Give the current value in the ranges list, return back the range object which contains the value.
	 * @param value
	 * @return <code>null</code> in case of no existence of a matching interval, otherwise the intervall containing the value
	 */
	protected Range getRange(final Number value) {
		// The first matching range wins, so a shared bound such as 50 belongs to the lower range.
		// An empty list yields an open range, so every value is valid.
		synchronized (this.ranges) {
			if (this.ranges.isEmpty() == false) {
				for (final Iterator iter = this.ranges.iterator(); iter.hasNext();) {
					final Range range = (Range) iter.next();

					final Number min = range.getMinimum();
					final Number max = range.getMaximum();

					// Bounds are compared with compareTo, so they must be of the same Number class
					// as the value. An Integer bound compared with a Double value throws
					// ClassCastException.
					if ((min == null || ((Comparable) min).compareTo(value) <= 0)
							&& (max == null || ((Comparable) max).compareTo(value) >= 0)) {
						return range;
					}
				}

				return null;
			}

			// no ranges -> OK
			return new Range(null, null);
		}
	}

	/**
	 * Check if teh given number is within the given spinner boundaries
	 * @param value any <code>Number</code>
	 * @return <code>true</code> when the given number is within the spinners boundaries
	 */
	public boolean isValid(Number value) {
		return getRange(value)!=null;
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// A number outside every range is rejected, so the spinner editor keeps the old value.
		if (value instanceof Number && !isValid((Number) value)) {
			throw new IllegalArgumentException ("(minimum <= value <= maximum) is false for all ranges");
		}
		super.setValue(value);
	}

	/**
	 * Returns the next number in the sequence, or <code>null</code>
     * if the <code>value</code> is equal to, or not a member of
     * the sequence.
	 * @see javax.swing.SpinnerNumberModel#getNextValue()
	 */
	public Object getNextValue() {
		// A null result tells JSpinner that there is no next value.
		return stepValue(true);
	}

	/**
	 * Returns the previous number in the sequence, 
     * or <code>null</code> if the <code>value</code>         is equal
     * to, or not a member of the sequence.
	 */
	public Object getPreviousValue() {
		return stepValue(false);
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#getMinimum()
	 */
	public Comparable getMinimum() {
		synchronized (this.ranges) {
			// A null bound is treated as unbounded, as in SpinnerNumberModel.
			if (this.ranges.isEmpty()) {
				return null;
			}

			// This may be null if the first range is open at the bottom.
			return (Comparable) ((Range) this.ranges.get(0)).getMinimum();
		}
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#getMaximum()
	 */
	public Comparable getMaximum() {
		synchronized (this.ranges) {
			if (this.ranges.isEmpty()) {
				return null;
			}

			return (Comparable) ((Range) this.ranges.get(this.ranges.size() - 1)).getMaximum();
		}
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#setMinimum(java.lang.Comparable)
	 */
	public void setMinimum(Comparable minimum) {
		// Bounds come only from the ranges; use setRanges instead.
		throw new IllegalArgumentException ("method is not supported");
	}

	/**
	 * @see javax.swing.SpinnerNumberModel#setMaximum(java.lang.Comparable)
	 */
	public void setMaximum(Comparable maximum) {
		throw new IllegalArgumentException ("method is not supported");
	}

	/**
	 * Contains a minimum and a maximum value of a <code>SpinnerNumberRangeModel</code>.
	 */
	public static class Range {
		/**
		 * Either bound may be null for an open end. Both are fixed at construction.
		 */
		private final Number minimum;
		private final Number maximum;

		/**
		 * Constructs a <code>Range</code> using the provided minimum and maximum value.
		 * @param minimum The minimum value of the range or <code>null</code> if open
		 * @param maximum The maximum value of the range or <code>null</code> if open
		 */
		public Range(final Number minimum, final Number maximum) {
			this.minimum = minimum;
			this.maximum = maximum;
		}

		/**
		 * @return Returns the minimum.
		 */
		public Number getMinimum() {
			return this.minimum;
		}

		/**
		 * @return Returns the maximum.
		 */
		public Number getMaximum() {
			return this.maximum;
		}
	}

}

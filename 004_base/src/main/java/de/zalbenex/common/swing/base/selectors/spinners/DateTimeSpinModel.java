/*
 * Spin model over a Calendar, with one range per DateFormat field id; fieldTable links each id to
 * a Calendar field. getRange reloads a range from the calendar before returning it, and setRange
 * writes the range's value back into the calendar. A JSpinner step therefore reads, adjusts and
 * stores the value through these two calls.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Calendar;

public final class DateTimeSpinModel extends AbstractSpinModel {

	private Calendar calendar = Calendar.getInstance();

	// maps DateFormat field ids to the Calendar fields they edit
	private final int[][] fieldTable = {
			{ DateFormat.DATE_FIELD, Calendar.DATE },
			{ DateFormat.MONTH_FIELD, Calendar.MONTH },
			{ DateFormat.YEAR_FIELD, Calendar.YEAR },
			{ DateFormat.DAY_OF_WEEK_FIELD, Calendar.DAY_OF_WEEK },
			{ DateFormat.DAY_OF_WEEK_IN_MONTH_FIELD, Calendar.DAY_OF_WEEK_IN_MONTH },
			{ DateFormat.DAY_OF_YEAR_FIELD, Calendar.DAY_OF_YEAR },
			{ DateFormat.MILLISECOND_FIELD, Calendar.MILLISECOND },
			{ DateFormat.WEEK_OF_MONTH_FIELD, Calendar.WEEK_OF_MONTH },
			{ DateFormat.WEEK_OF_YEAR_FIELD, Calendar.WEEK_OF_YEAR },
			{ DateFormat.HOUR1_FIELD, Calendar.HOUR },
			{ DateFormat.HOUR0_FIELD, Calendar.HOUR },
			{ DateFormat.HOUR_OF_DAY1_FIELD, Calendar.HOUR_OF_DAY },
			{ DateFormat.HOUR_OF_DAY0_FIELD, Calendar.HOUR_OF_DAY },
			{ DateFormat.MINUTE_FIELD, Calendar.MINUTE },
			{ DateFormat.SECOND_FIELD, Calendar.SECOND },
			{ DateFormat.AM_PM_FIELD, Calendar.AM_PM } };

	public DateTimeSpinModel() {
		super();

		for (int i = 0; i < fieldTable.length; i++) {
			this.setRange(fieldTable[i][0], new DefaultSpinRangeModel());
		}

		// Loads every range from the calendar's current values and fires a change.
		setDateTime(calendar);
	}

	public final void setRange(final int field, final SpinRangeModel r) {
		super.setRange(field, r);

		for (int i = 0; i < fieldTable.length; i++) {
			if (field == fieldTable[i][0]) {
				// For example, HOUR 3 with value 1 gives HOUR_OF_DAY 15, and value 0 gives 3.
				if ((field == DateFormat.AM_PM_FIELD)) {
					// the AM/PM value shifts the hour of day by twelve hours
					calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR) + 12 * (int) r.getValue());
				} else {
					calendar.set(fieldTable[i][1], (int) r.getValue());
				}
			}
		}
	}

	public final SpinRangeModel getRange(final int field) {
		final SpinRangeModel r = (SpinRangeModel) super.getRange(field);

		for (int i = 0; i < fieldTable.length; i++) {
			if (field == fieldTable[i][0]) {
				// Value and bounds follow the calendar. DATE in February of a non-leap year ranges
				// from 1 to 28, and MONTH ranges from 0 to 11.
				r.setExtent(1);
				r.setValue(calendar.get(fieldTable[i][1]));
				r.setMinimum(calendar.getActualMinimum(fieldTable[i][1]));
				r.setMaximum(calendar.getActualMaximum(fieldTable[i][1]));
			}
		}
		return r;
	}

	public final void setDateTime(final Calendar date) {
		// Stores the caller's calendar itself, not a copy, so later steps write into that object.
		this.calendar = date;

		for (int i = 0; i < fieldTable.length; i++) {
			this.getRange(fieldTable[i][0]);
		}

		fireStateChanged();
	}

	public final Calendar getDateTime() {
		return calendar;
	}

	public final void activateFirstField(final DateFormat dt) {
		int i = 0;
		FieldPosition fP = null;
		// Sentinel above any expected index. If no field has a non-empty position, firstField
		// stays 0 and DATE_FIELD becomes active.
		int mostLeft = 10000;
		int firstField = 0;

		for (i = 0; i < fieldTable.length; i++) {
			fP = LocaleUtil.getFieldPosition(dt, this.getDateTime().getTime(), fieldTable[i][0]);

			if ((fP.getBeginIndex() != fP.getEndIndex())) {

				// The strict comparison keeps the earlier table entry on ties. Begin indexes of 0
				// for hour, 3 for minute and 6 for second select the hour field.
				if (fP.getBeginIndex() < mostLeft) {
					mostLeft = fP.getBeginIndex();
					firstField = i;
				}
			}
		}

		setActiveField(fieldTable[firstField][0]);

	}
}

/*
 * Panel that edits a date with a JCalendar and, optionally, the time of day with a
 * JSpinnerDateTime, each under a titled border whose title comes from the resource bundle. The
 * constructor clones the given calendar and hands that copy to both widgets. getDateTimeValue
 * builds its result from what the widgets currently hold, not from the copy. Without time editing
 * the spinner stays null: setSecondsEnabled then does nothing and getTimeSpinner returns null.
 */
package de.zalbenex.common.swing.base.selectors.datetime.chooser;

import com.toedter.calendar.JCalendar;
import de.zalbenex.common.swing.base.selectors.spinners.JSpinnerDateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class DateTimeChooserPanel extends JPanel {

	private final JCalendar calendar;

	private JSpinnerDateTime timeSpinner;

	private Calendar dateTime;

	private final ResourceBundle bundle;

	public DateTimeChooserPanel(final Calendar value,
			final boolean editTimeToo, final Locale locale) {
		super();

		// A null locale falls back to the JVM default.
		final Locale resolvedLocale;
		if (locale == null) {
			resolvedLocale = Locale.getDefault();
		} else {
			resolvedLocale = locale;
		}
		this.bundle = ResourceBundle.getBundle(
				"de.zalbenex.common.swing.base.selectors"
						+ ".datetime.chooser.datetimechooser", resolvedLocale);

		// A copy, as the spinner writes every step into it.
		this.dateTime = (Calendar) value.clone();

		this.calendar = new JCalendar();
		setLayout(new BorderLayout());
		// The spinner must exist before initTimePanel runs, because that method adds it to the
		// panel and sizes it.
		if (editTimeToo) {
			this.timeSpinner = new JSpinnerDateTime(this.dateTime,
					JSpinnerDateTime.DISPLAY_TIME, DateFormat.MEDIUM);
		}

		initDatePanel();

		if (editTimeToo) {
			initTimePanel();
		}
	}

	/**
	 * Switches the time format between MEDIUM style and SHORT style, using SHORT when seconds are
	 * not wanted; it has no effect without a spinner.
	 */
	public final void setSecondsEnabled(final boolean useSeconds) {
		if (timeSpinner != null) {
			if (useSeconds) {
				timeSpinner.setDateTimeStyle(DateFormat.MEDIUM,
						JSpinnerDateTime.DISPLAY_TIME);
			} else {
				timeSpinner.setDateTimeStyle(DateFormat.SHORT,
						JSpinnerDateTime.DISPLAY_TIME);
			}
		}
	}

	protected final void initDatePanel() {
		final JPanel datePanel = new JPanel();
		add(datePanel, BorderLayout.NORTH);

		final String title = bundle.getString("datetime.border.title.date");
		final Border border = BorderFactory.createEtchedBorder();

		datePanel.setBorder(BorderFactory.createTitledBorder(border, title));

		final JCalendar calendarPanel = this.calendar;
		calendarPanel.setCalendar(this.dateTime);
		datePanel.add(calendarPanel);
	}

	protected final void initTimePanel() {
		final JPanel timePanel = new JPanel();
		add(timePanel, BorderLayout.CENTER);

		final String title = bundle.getString("datetime.border.title.time");
		final TitledBorder timeBorder = BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(), title);
		// Adds a 10-pixel gap above the titled time border, separating it from the date panel.
		final Border emptyTimeBorder = BorderFactory.createEmptyBorder(10, 0,
				0, 0);
		final Border compoundBorder = BorderFactory.createCompoundBorder(
				emptyTimeBorder, timeBorder);
		timePanel.setBorder(compoundBorder);

		timePanel.add(this.timeSpinner);
		// Preferred, minimum and maximum sizes are all 100 by 21, so layouts neither stretch nor
		// shrink the spinner.
		this.timeSpinner.setPreferredSize(new Dimension(100, 21));
		this.timeSpinner.setMinimumSize(new Dimension(100, 21));
		this.timeSpinner.setMaximumSize(new Dimension(100, 21));
	}

	/**
	 * Only replaces the stored reference; getDateTimeValue reads the widgets, not this field.
	 */
	public final void setDateTimeValue(final Calendar value) {
		this.dateTime = value;
	}

	public final Calendar getDateTimeValue() {
		// Starts from the current instant, so any field not overwritten below keeps the value of
		// the moment of the call: milliseconds always, and the whole time of day when there is no
		// spinner.
		final Calendar result = Calendar.getInstance();

		if (this.timeSpinner != null) {
			result.set(Calendar.HOUR_OF_DAY, 
					this.timeSpinner.getDateTime().get(Calendar.HOUR_OF_DAY));
			result.set(Calendar.SECOND, 
					this.timeSpinner.getDateTime().get(Calendar.SECOND));
			result.set(Calendar.MINUTE, this.timeSpinner.getDateTime().get(Calendar.MINUTE));
		}
		result.set(Calendar.DATE, this.calendar.getCalendar().get(Calendar.DATE));
		result.set(Calendar.MONTH, this.calendar.getCalendar().get(Calendar.MONTH));
		result.set(Calendar.YEAR, this.calendar.getCalendar().get(Calendar.YEAR));
		return result;
	}

	public final JCalendar getCalendarComponent() {
		return this.calendar;
	}

	public final JSpinnerDateTime getTimeSpinner() {
		return timeSpinner;
	}
}

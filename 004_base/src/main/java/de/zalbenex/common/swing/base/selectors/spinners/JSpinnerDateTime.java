/*
 * Date and time spinner field built on AbstractJSpinnerField, backed by a DateTimeSpinModel and a
 * DefaultSpinRenderer. Constructors either take a ready DateFormat or derive one from a display
 * mode and a DateFormat style. Only the second kind records mode and style, which setLocale later
 * reuses. The model keeps the calendar it is given and writes each step into it, while getDateTime
 * hands out a copy.
 */
package de.zalbenex.common.swing.base.selectors.spinners;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public final class JSpinnerDateTime extends AbstractJSpinnerField {

	public static final int DISPLAY_TIME = 1;

	public static final int DISPLAY_DATE = 2;

	public static final int DISPLAY_BOTH = 3;

	/**
	 * Marks displayMode or formatStyle as not recorded.
	 */
	public static final int NOT_DEFINED = -1;

	private int formatStyle;

	private int displayMode;

	public JSpinnerDateTime(final DateFormat formatter,
			final Calendar userCalendar) {
		super();
		// Set before init, so a constructor that passes a ready formatter leaves both values
		// marked as not recorded.
		this.formatStyle = NOT_DEFINED;
		this.displayMode = NOT_DEFINED;
		init(formatter, userCalendar);
	}

	/**
	 * The arguments are in the order calendar, mode, style; the calendar is used as given, not
	 * copied.
	 */
	public JSpinnerDateTime(final Calendar nonDefinedResult, final int mode,
			final int style) {
		super();
		this.formatStyle = NOT_DEFINED;
		this.displayMode = NOT_DEFINED;
		init(mode, style, nonDefinedResult);
	}

	public JSpinnerDateTime(final int mode, final int style) {
		super();
		this.formatStyle = NOT_DEFINED;
		this.displayMode = NOT_DEFINED;
		init(mode, style);
	}

	public JSpinnerDateTime(final int mode) {
		super();
		this.formatStyle = NOT_DEFINED;
		this.displayMode = NOT_DEFINED;
		init(mode, DateFormat.MEDIUM);
	}

	public JSpinnerDateTime() {
		super();
		this.formatStyle = NOT_DEFINED;
		this.displayMode = NOT_DEFINED;
		init(DISPLAY_BOTH, DateFormat.MEDIUM);
	}


	protected final void init(final Format formatter, final Calendar userCalendar) {
		// A ready formatter must be a DateFormat, because activateFirstField casts it. After the
		// calendar is loaded, the field with the leftmost position LocaleUtil reports becomes
		// active.
		super.init(new DateTimeSpinModel(), new DefaultSpinRenderer(),
				formatter, true);

		((DateTimeSpinModel) model).setDateTime(userCalendar);
		((DateTimeSpinModel) model).activateFirstField((DateFormat) formatter);
	}

	protected final void init(final int mode, final int style,
			final Calendar nonDefinedResult) {
		init(createFormat(mode, style), nonDefinedResult);
		// Recorded after init, so createFormat(Locale) and setLocale can rebuild the same kind of
		// format.
		this.formatStyle = style;
		this.displayMode = mode;
	}

	protected final void init(final int mode, final int style) {
		init(mode, style, Calendar.getInstance());
	}

	protected static DateFormat createFormat(final int mode, final int style,
			final Locale locale) {

		DateFormat newFormatter;

		switch (mode) {
		case DISPLAY_DATE:
			newFormatter = DateFormat.getDateInstance(style, locale);
			break;

		case DISPLAY_TIME:
			newFormatter = DateFormat.getTimeInstance(style, locale);
			break;

		case DISPLAY_BOTH:
			newFormatter = DateFormat.getDateTimeInstance(style, style, locale);
			break;

		// Any mode other than the three DISPLAY constants, including NOT_DEFINED, throws.
		default:
			throw new IllegalArgumentException();
		}

		return newFormatter;
	}

	protected final Format createFormat(final int mode, final int style) {
		return createFormat(mode, style, Locale.getDefault());
	}

	protected final Format createFormat(final Locale locale) {
		// Throws when no mode was recorded, because displayMode is then NOT_DEFINED.
		return createFormat(this.displayMode, this.formatStyle, locale);
	}

	/**
	 * With no recorded mode, this falls back to DISPLAY_BOTH; with no recorded style, to MEDIUM.
	 */
	public final void setLocale(final Locale locale) {
		final int mode = (displayMode == NOT_DEFINED) ? DISPLAY_BOTH
				: displayMode;
		if (formatStyle == NOT_DEFINED) {
			this.formatter = createFormat(mode,
					DateFormat.MEDIUM, locale);
		} else {
			this.formatter = createFormat(mode, this.formatStyle,
					locale);
		}

		updateFieldOrder();
	}

	public final void setDateTimeStyle(final int format, final int mode,
			final Locale locale) {
		// The new mode and style are not recorded, so setLocale still rebuilds from the values
		// recorded at construction.
		this.formatter = createFormat(mode, format, locale);
		updateFieldOrder();
	}

	public final void setDateTimeStyle(final int format, final int mode) {
		this.formatter = createFormat(mode, format, Locale.getDefault());
		updateFieldOrder();
	}

	protected final void refreshSpinView() {
		this.spinField.setValue(((DateTimeSpinModel) model).getDateTime()
				.getTime());
	}

	public final Calendar getDateTime() {
		// Returns a copy, so callers cannot change the model's calendar.
		return (Calendar) ((DateTimeSpinModel) model).getDateTime().clone();
	}

	public final void setDateTime(final Calendar date) {
		((DateTimeSpinModel) model).setDateTime(date);
		// Pushes the new time into the text field.
		refreshSpinView();
	}

	public final Dimension getPreferredSize() {
		// Computed once: storing the sum marks the size as set, so later calls return it
		// unchanged. A 120x20 field with 16x16 arrows gives 136x20.
		if (!isPreferredSizeSet()) {
			final Dimension retval = spinField.getPreferredSize();
			final Dimension dz = spinner.getPreferredSize();
			super.setPreferredSize(new Dimension(retval.width + dz.width,
					retval.height));
		}
		return super.getPreferredSize();
	}

	public static void main(final String[] args) {

		final JFrame testFrame = new JFrame("test-frame");
		final JPanel content = new JPanel();

		// Style 0 is DateFormat.FULL.
		final JSpinnerDateTime dateEdit = new JSpinnerDateTime(DISPLAY_BOTH, 0);

		testFrame.getContentPane().add(content);
		content.setLayout(new BorderLayout());

		content.add(dateEdit, BorderLayout.CENTER);
		content.add(new JButton("bullshit"), BorderLayout.SOUTH);

		testFrame.setLocation(200, 200);
		dateEdit.setEnabled(false);

		testFrame.setVisible(true);
		testFrame.pack();
	}

}

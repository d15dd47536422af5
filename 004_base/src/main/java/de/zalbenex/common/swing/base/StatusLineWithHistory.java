package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class StatusLineWithHistory {
	
	static final Logger logger = Logger
			.getLogger(StatusLineWithHistory.class);

	/**
	 * Default limit; dispose() restores it.
	 */
	int maxHistoryEntries = 100;

	boolean displayTimeStamp = true;

	String ignoreMessage;
	
	/** The locale used for the time stamps, defaults to the system locale */ 
	private Locale timeStampLocale = Locale.getDefault();

	JComboBox comboBox;

	private ActionListener selectionListener;

	private final Map styles = new HashMap();

	Font baseFont;

	Color baseColor;

	public StatusLineWithHistory() {
	}

	/**
	 * Initialized the status line component.
	 */
	public void init() {
		// Create new JCombo Box lines with a history model
		final StatusLineHistoryModel model = new StatusLineHistoryModel(this);

		// init() must run before any method that uses comboBox, or that method fails with a
		// NullPointerException.
		this.comboBox = new JComboBox(model);

		// Set renderer
		final HistoryCellRenderer cellRenderer = new HistoryCellRenderer(this);
		this.comboBox.setRenderer(cellRenderer);

		// Configure line box
		this.comboBox.setMaximumRowCount(20);
		this.comboBox.setEditable(false);

		// create a standard plain font for displaying the status lines
		final Font f = this.comboBox.getFont();
		// Keeps the look-and-feel font name and size but forces the plain style.
		final Font fbase = new Font(f.getName(), Font.PLAIN, f.getSize());
		this.comboBox.setFont(fbase);

		// save base font
		this.baseFont = this.comboBox.getFont();
		// Captured after the plain font is set, so addItem can restore these values for unstyled
		// entries.
		this.baseColor = this.comboBox.getForeground();

		// Add the listener which will control the maximum number of entries
		this.selectionListener = new HistoryLastItemSelector(this);
		this.comboBox.addActionListener(this.selectionListener);
	}

	/**
	 * Sets the maximum number of entries
	 * 
	 * @param numEntries
	 */
	public void setMaxHistoryEntries(final int numEntries) {
		// Zero and negative limits are rejected.
		if (numEntries <= 0) {
			throw new IllegalArgumentException(
					"parameter numEntries has to be greater than 0");
		}

		this.maxHistoryEntries = numEntries;

		// Notify the model to discard some entries
		final StatusLineHistoryModel model = (StatusLineHistoryModel) this.comboBox
				.getModel();

		// A lower limit trims the model at once; this needs init() to have run.
		model.trimToMaxSize();
	}

	/**
	 * Sets a field for timestamp - default value is <code>true</code>.
	 * 
	 * @param timestamp
	 */
	public void setDisplayTimeStamp(final boolean timestamp) {
		this.displayTimeStamp = timestamp;
	}

	/**
	 * Sets a value that will ignore every new display line same to this string.
	 * The default is <code>null</code>
	 * 
	 * @param msgToIgnore
	 */
	public void setIgnoreMessage(final String msgToIgnore) {
		this.ignoreMessage = msgToIgnore;
	}

	/**
	 * Sets the locale used to format the time stamps
	 * @param locale
	 */
	public void setTimeStampLocale (final Locale locale) {
		// Null is rejected; the default is the system locale.
		if (locale==null) {
			throw new IllegalArgumentException ("parameter locale has to be not null"); 
		}
		this.timeStampLocale  = locale;
	}
	
	/**
	 * Adds a new message to the top of the history list.
	 * 
	 * @param message
	 */
	public void addItem(final Object message) {
		// A null style selects the default style.
		this.addItem(message, null);
	}

	/**
	 * Adds a new message to the top of the history list. The style parameter specifies the style to use for this item.
	 * Style can be <code>null</code> in which case the default style will be used. Otherwise, a valid styleID has to be used
	 * which have to be registered before. Any other values will also use the default style.
	 * 
	 * @param message
	 * @param style
	 */
	public void addItem(final Object message, final Object style) {
		// are there any styles?
		final EntryStyle entryStyle = (EntryStyle) this.styles.get(style);
		// Every entry starts from the base color and font; a style overrides them below.
		this.comboBox.setForeground(this.baseColor);
		this.comboBox.setFont(this.baseFont);
		// Null or unregistered style IDs lead here, and the message object is added as it is.
		if (entryStyle == null) {
			// no custom styles found, use base style
			this.comboBox.addItem(message);
		}
		else {
			// we found a valid style
			final HistoryEntry entry = new HistoryEntry(this, 
					this.formatTimeStamp(), message.toString(), entryStyle);
			// A styled entry carries the time stamp taken at the moment it is added.
			this.comboBox.addItem(entry);

			// check for overwrites of foreground/font attributes
			if (entryStyle.getColor() != null) {
				// The colour applies to the whole combo box.
				this.comboBox.setForeground(entryStyle.getColor());
			}

			// -1 means no font style defined
			if (entryStyle.getFontStyle() != -1) {
				final Font f = new Font(this.baseFont.getName(), entryStyle
						.getFontStyle(), this.baseFont.getSize());
				this.comboBox.setFont(f);
			}
		}

		// Select last entry -> this will prohibit display of
		// older values when user scrolls up/down and then selects another message
		this.comboBox.setSelectedIndex(this.comboBox.getItemCount() - 1);
	}

	/**
	 * Returns the last message.
	 * 
	 * @return the last message or the empty string if no message has been
	 *         inserted yet.
	 */
	public String getLastItem() {
		final HistoryEntry lastItem = (HistoryEntry) this.comboBox
				.getSelectedItem();

		// No selection yields the empty string.
		if (lastItem == null) {
			return "";
		}

		return lastItem.getText();
	}

	/**
	 * Returns all lines to display.
	 * 
	 * @param includeTime if time stamps should be included in return
	 * @return an array of the lines to display.
	 */
	public String[] getAllItems(final boolean includeTime) {
		final int size = this.comboBox.getItemCount();

		final String[] result = new String[size];

		for (int i = 0; i < size; i++) {
			final HistoryEntry entry = (HistoryEntry) this.comboBox.getItemAt(i);

			// Every item must be a HistoryEntry for this cast to succeed.
			result[i] = includeTime ? entry.toString() : entry.getText();
		}

		return result;
	}

	/**
	 * Returns the status line component
	 * 
	 * @return the Component to be added to the status bar
	 */
	public Component getComponent() {
		return this.comboBox;
	}

	/**
	 * Disposes all allocated resources. Class will not be closed an can still be reused with a new init() call.
	 */
	public void dispose() {
		// Can be called before init(). Afterwards all settings are back to their defaults and
		// init() is needed again.
		if (this.comboBox != null) {
			// remove the listener
			if (this.selectionListener != null) {
				this.comboBox.removeActionListener(this.selectionListener);
			}

			final StatusLineHistoryModel model = (StatusLineHistoryModel) this.comboBox
					.getModel();

			// Entries are cleared before the model is replaced, so the history model is left
			// empty.
			model.removeAllElements();

			this.comboBox.setModel(new DefaultComboBoxModel());

			this.comboBox.setRenderer(new DefaultListCellRenderer());
		}

		this.selectionListener = null;
		this.comboBox = null;
		this.styles.clear();
		this.maxHistoryEntries = 100;
		this.displayTimeStamp = true;
		this.ignoreMessage = null;
		this.timeStampLocale = Locale.getDefault();
	}

	/**
	 * Formats timestamp for readable output
	 */
	final String formatTimeStamp() {
		// Short date and medium time in the configured locale; the current time is formatted on
		// each call.
		final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.MEDIUM, this.timeStampLocale);

		final Calendar c = Calendar.getInstance(this.timeStampLocale);
		return df.format(c.getTime());
	}

	/**
	 * Adds a new log type, with the specified color and the specified Font.PLAIN, Font.BOLD or Font.ITALIC or any
	 * combinition ID
	 * 
	 * @param styleID
	 * @param color
	 * @param fontStyle
	 */
	public void addStyle(final Object styleID, final Color color,
			final int fontStyle) {
		// Registering an ID again replaces its style and logs a warning. A fontStyle of -1 means
		// the font is not overridden.
		if (this.styles.containsKey(styleID)) {
			logger.warn("StatusLineWithHistory.addStyle(...): "
					+ "Overriding style for ID " + styleID);
		}

		final EntryStyle entryStyle = new EntryStyle(color, fontStyle);

		this.styles.put(styleID, entryStyle);
	}

}

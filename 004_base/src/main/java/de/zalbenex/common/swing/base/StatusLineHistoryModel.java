package de.zalbenex.common.swing.base;

import javax.swing.DefaultComboBoxModel;

/**
 * <p>
 * This class extends the default combo box model by allowing the automatic wrapping of texts into history entry objects.<br>
 * In addition this wrapped model enforces a history that only accepts a limited number of elements; any object thrown on the model
 * exceeding this size will force the oldest message out of the model.
 * </p>
 */
final class StatusLineHistoryModel extends DefaultComboBoxModel
{
	private StatusLineWithHistory history;

	/**
	 * <p>
	 * Creates a new <code>StatusLineHistoryModel</code> for a given <code>StatusLineWithHistory</code> instance.
	 * </p>
	 * 
	 * @param history Reference to the {@link de.zalbenex.common.swing.base.StatusLineWithHistory} object that this <code>StatusLineHistoryModel</code> object is created for.
	 */
	StatusLineHistoryModel(StatusLineWithHistory history)
	{
		super();
		this.history = history;
	}


	/**
	 * Message is added to history combo box at the end from the combo box. A {@link HistoryEntry} is added as it is,
	 * any other object is wrapped into a new {@link HistoryEntry} with the current time stamp and its
	 * <code>toString()</code> text.
	 *
	 * @param elem The message to be added to the internal list of history entries
	 */
	public final void addElement(Object elem)
	{
		if (elem == null)
		{
			throw new IllegalArgumentException("parameter text may not be null");
		}

		HistoryEntry he = null;
		// Wenn die letzte Message IGNORIERT werden soll (da sie sich staendig dupliziert),
		// wird sie wieder aus der combobox geloescht
		if (getSize() != 0 && (he = (HistoryEntry)getElementAt(getSize() - 1)) != null && this.history.ignoreMessage != null && he.getText().equals(this.history.ignoreMessage))
		{
			removeElementAt(getSize() - 1);
		}

		// Wenn schon zu viele Eintraege in der ComboBox sind, wird der aelteste Eintrag zuerst geloescht
		while (getSize() >= this.history.maxHistoryEntries)
		{
			removeElementAt(0);
		}

		if (elem instanceof HistoryEntry)
		{
			super.addElement(elem);
		}
		else
		{
			super.addElement(new HistoryEntry(this.history, this.history.formatTimeStamp(), elem.toString()));
		}
	}


	/**
	 * This method is overwritten in order to add history messages in the right order.<br>
	 * But attention:
	 * <p>
	 * The position is ignored; the element is appended like in <code>addElement(Object elem)</code>.<br>
	 * Please use the <code>addElement(Object elem)</code> method in any case.
	 * <p>
	 */
	public final void insertElementAt(Object elem, int where)
	{
		StatusLineWithHistory.logger.error("StatusLineWithHistory.StatusLineComboBoxModel.insertElementAt(...): " + "This method is NOT SUPPORTED!");
		addElement(elem);
	}


	/**
	 * <p>
	 * Removes the oldest elements from this <code>StatusLineHistoryModel</code> when it holds more elements than the defined history limit.
	 * </p>
	 */
	public final void trimToMaxSize()
	{
		// Nicht mehr Eintraege als erlaubt (direkt verlassen)?
		if (getSize() <= this.history.maxHistoryEntries)
		{
			return;
		}

		// Wenn schon zu viele Eintraege in der ComboBox sind,
		// wird der aelteste Eintrag zuerst geloescht.
		while (getSize() > this.history.maxHistoryEntries)
		{
			removeElementAt(0);
		}
	}
}

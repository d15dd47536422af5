package de.zalbenex.common.swing.base;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text editor that filters the history by the typed prefix and completes the text with the first
 * match.
 */
public class HistoryComboBox$HistoryComboBoxEditor implements ComboBoxEditor, DocumentListener {
	/**
	 * The two flags stop setItem and handleChange from re-entering each other when the completion
	 * writes back into the text field.
	 */
	private volatile boolean handlingChange;
	private volatile boolean settingItem;
	public JTextField text;
	private HistoryComboBox comboBox;

	public HistoryComboBox$HistoryComboBoxEditor(HistoryComboBox comboBox) {
		super();
		this.comboBox = comboBox;
		this.handlingChange = false;
		this.settingItem = false;
		this.text = new JTextField(15);
		this.text.getDocument().addDocumentListener(this);
	}

	public Component getEditorComponent() {
		return text;
	}

	public void setItem(Object o) {
		if (handlingChange)
			return;
		settingItem = true;

		String newText;
		if (o == null) {
			newText = "";
		}
		else newText = o.toString();
		// Setting text fires document events; settingItem makes handleChange ignore them.
		text.setText(newText);

		settingItem = false;
	}

	public Object getItem() {
		return text.getText();
	}

	public void selectAll() {
		text.selectAll();
	}

	public void addActionListener(ActionListener listener) {
		text.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		text.removeActionListener(listener);
	}

	public void insertUpdate(DocumentEvent e) {
		handleChange();
	}

	public void removeUpdate(DocumentEvent e) {
		handleChange();
	}

	/**
	 * Attribute changes do not alter the typed text, so they are not filtered on.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	protected void handleChange() {
		if (settingItem)
			return;

		handlingChange = true;

		HistoryComboBox$Filter filter = null;
		String text = this.text.getText();
		if (text.length() > 0) {
			// An empty text means no filter, so the whole history is shown.
			filter = new PrefixFilter(comboBox, text);
		}
		HistoryComboBox$FilterableComboBoxModel model = (HistoryComboBox$FilterableComboBoxModel)comboBox.getModel();
		model.setFilter(filter);

		// Have to make sure ComboBoxModel is not empty.
		comboBox.setPopupVisible(false);
		// The popup is hidden first and only reopened when something matches, so an empty list
		// never shows as a popup.
		if (comboBox.getModel().getSize() > 0) {
			comboBox.setPopupVisible(true);

			Object selectedItem = null;

			String textPrefix = text;

			model = (HistoryComboBox$FilterableComboBoxModel)comboBox.getModel();

			Object o = model.getSelectedItem();
			// The current selection is kept if it still matches, so typing further does not jump
			// to another entry.
			if ((o != null) && startsWithIgnoreCase(o.toString(), textPrefix))
				selectedItem = o;
			else {
				int size = model.getSize();

				for (int i = 0; i < size; i++) {
					o = model.getElementAt(i);
					if (startsWithIgnoreCase(o.toString(), textPrefix)) {
						selectedItem = o;
						break;
					}
				}
			}

			if (selectedItem != null) {
				comboBox.setSelectedItem(selectedItem);

				setItem(selectedItem.toString());

				// Selecting from the end back to the typed length highlights the completed tail,
				// e.g. typing "ab" with match "abcd" selects "cd" so further typing overwrites it.
				int offset = textPrefix.length();
				this.text.setCaretPosition(this.text.getText().length());
				this.text.moveCaretPosition(offset);
			}
		}

		handlingChange = false;
	}

	private static boolean startsWithIgnoreCase(String text, String prefix) {
		// Both sides are upper-cased with the default locale so the match ignores case as the
		// user's locale defines it.
		text = text.toUpperCase(Locale.getDefault());
		prefix = prefix.toUpperCase(Locale.getDefault());

		return (text.startsWith(prefix));
	}

	public void dispose() {
		this.text = null;
	}
}

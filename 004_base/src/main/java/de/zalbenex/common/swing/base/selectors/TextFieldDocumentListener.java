/*
 * Copies the text field's content into its selector on every insert, removal or attribute change.
 * The armed flag is raised around each update, so setValue stores the text without writing it back
 * into the document that is sending the event.
 */
package de.zalbenex.common.swing.base.selectors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldDocumentListener implements DocumentListener {
	private DefaultTextFieldSelector selector;

	TextFieldDocumentListener(DefaultTextFieldSelector selector) {
		this.selector = selector;
	}	
	
	public final void changedUpdate(DocumentEvent e) {
		selector.setDisplayComponentArmed(true);

		selector.setValue(selector.getTextOfTextField());
		
		selector.setDisplayComponentArmed(false);
	}
	
	public final void insertUpdate(DocumentEvent e) {
		selector.setDisplayComponentArmed(true);

		selector.setValue(selector.getTextOfTextField());
		
		selector.setDisplayComponentArmed(false);
	}

	public final void removeUpdate(DocumentEvent e) {
		selector.setDisplayComponentArmed(true);

		selector.setValue(selector.getTextOfTextField());
		
		selector.setDisplayComponentArmed(false);
	}
}

/*
 * Selector that edits a string in a text field. A TextFieldDocumentListener copies every edit into
 * the value, and setValue writes strings back into the field unless the armed flag shows the edit
 * came from the field itself. Values that are not strings, null included, are ignored, and the
 * value starts as the empty string.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class DefaultTextFieldSelector extends AbstractSelector {
	
	protected JButton			button = null;
	
	private DocumentListener 	documentListener = null;

	public DefaultTextFieldSelector() {
        super();

        setValue("");
	}
	
	protected void createComponent() {
        super.createComponent();

        setDisplayComponent(new JTextField());
    }

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		((JTextField) getDisplayComponent()).setEnabled(enabled);
		super.getButton().setEnabled(enabled);
	}

	/**
	 * Moves the document listener from the previous field's document to the new one, so only the
	 * current field feeds the value.
	 */
	protected void setDisplayComponent(JTextField displayComponent) {
		if (getDisplayComponent() != null) {
			((JTextField) getDisplayComponent()).getDocument().removeDocumentListener(documentListener);
		}
		
		documentListener = null;
		
		super.setDisplayComponent(displayComponent);		
		
		documentListener = new TextFieldDocumentListener(this);
		
		((JTextField) getDisplayComponent()).getDocument().addDocumentListener(documentListener);
	}

	public final void setValue(Object val) {
		if (val instanceof String) {
			super.setValue(val);
		
			// Skipped while armed, because changing a document's text from inside its own
			// notification makes Swing throw an exception.
			if (!isDisplayComponentArmed()) {
				((JTextComponent) getDisplayComponent()).setText((String) val);
			}	
		}
	}

	protected String getTextOfTextField() {
		return ((JTextComponent) getDisplayComponent()).getText();
	}	

	public String getText() {
		return (String) getValue();
	}	

	public final void setText(String text) {
		setValue(text);
	}	

	public static void main(final String[] args) {
		JFrame frame = new JFrame("Hello World");
		DefaultTextFieldSelector selector = new DefaultTextFieldSelector();

		frame.getContentPane().add(selector, BorderLayout.CENTER);

		selector.setValue("Hallo ");
		
		frame.pack();
		frame.setVisible(true);
	}

	@Override
	protected void setDisplayComponent(JComponent displayComponent) {
		setDisplayComponent((JTextField) displayComponent);
	}
	
}

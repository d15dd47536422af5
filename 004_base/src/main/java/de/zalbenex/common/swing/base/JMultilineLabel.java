/*
 * Shows text in a read-only, disabled text area so that it can run over several lines like a
 * label.
 */
package de.zalbenex.common.swing.base;

import java.awt.Color;

import javax.swing.JTextArea;

public class JMultilineLabel extends JTextArea {
	/**
	 * Constructor without text
	 */
	public JMultilineLabel() {
		setupLabel();
	}

	/**
	 * Constructs class
	 * @param text text to display
	 */
	public JMultilineLabel(String text) {
		super(text);
		setupLabel();
	}

	public JMultilineLabel(String text, boolean labelMode) {
		super(text);
		if (labelMode) {
			setEditable(false);
			setEnabled(false);
			setDisabledTextColor(Color.BLACK);
			Color background = getBackground();
			setBackground(background);
		}
		else
			setupLabel();
	}
	
	private void setupLabel() {
		setEditable(false);
		setEnabled(false);
		// A disabled area draws its text in the disabled color, so setting that color to the
		// foreground keeps the text in its normal color.
		setDisabledTextColor(getForeground());
		setOpaque(true);
		setBackground(getBackground());
	}
}

/*
 * File selector limited to directories: the constructor replaces the button action with one whose
 * file chooser accepts only directories, and main shows the selector in a frame.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.BorderLayout;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class DirectorySelector extends FileSelector {	
	public DirectorySelector() {
		super();
		
		setButtonAction(new DirectorySelectorAction(this));
	}

	public static void main(final String[] args) {
		JFrame frame = new JFrame("Hello World");
		DirectorySelector selector = new DirectorySelector();

		frame.getContentPane().add(selector, BorderLayout.CENTER);

		frame.pack();
		frame.setVisible(true);
	}

	public static class DirectorySelectorAction extends FileSelectorAction {
		public DirectorySelectorAction(DirectorySelector directorySelector) {
			super(directorySelector);
			
			// The chooser already exists here, since the superclass constructor creates it.
			getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
	}
}

/*
 * Text field selector whose button opens a file chooser. The proxy passes the field's text to
 * FileSelectorAction, which uses it as the chooser's starting directory. On approval the chosen
 * path is written into the field, and the document listener then updates the selector value.
 * getSelectedFile turns the trimmed text back into a File.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class FileSelector extends DefaultTextFieldSelector {	
	public FileSelector() {
		super();

       setButtonAction(new FileSelectorAction(this));
	}
	
	/**
	 * Returns null for empty or blank text; e.g. "  /tmp  " becomes the File "/tmp".
	 */
	public File getSelectedFile() {
		String path = ((JTextField) getDisplayComponent()).getText(); 
		
		if (path == null) return null;
		
		path = path.trim();
		
		if (path.length() == 0) return null;
		
		return new File(path);
	}
	
	/**
	 * The file must not be null, because its toString result becomes the field text.
	 */
	public void setSelectedFile(File file) {
		((JTextField) getDisplayComponent()).setText(file.toString());
		getButtonAction().setSelectorValue(file);
		
		setValue(file);
	}

	public static class FileSelectorAction extends AbstractSelectorAction {
		private JFileChooser 	fileChooser;	
		private FileSelector	fileSelector;

		public FileSelectorAction(FileSelector fileSelector2) {
			super();
			
			fileChooser = new JFileChooser();
			
			this.fileSelector = fileSelector2;
		}

		public void actionPerformed(ActionEvent e) {
			// The selector value arrives from ProxyAction as the field's text and must be a
			// String.
			fileChooser.setCurrentDirectory(new File((String) getSelectorValue()));

			
			int returnVal = 0;
			
			// Opens the kind of dialog set on the chooser; the default branch throws
			// IllegalArgumentException.
			switch (fileChooser.getDialogType()) {
				case JFileChooser.OPEN_DIALOG:
					returnVal = getFileChooser().showOpenDialog(fileSelector);

					break;
				
				case JFileChooser.SAVE_DIALOG:
					returnVal = getFileChooser().showSaveDialog(fileSelector);

					break;
				
				case JFileChooser.CUSTOM_DIALOG:
					returnVal = getFileChooser().showDialog(fileSelector, getFileChooser().getApproveButtonText());
					
					break;
		
				default:
					throw new IllegalArgumentException("unknown dialog-type");
			}		
			
			// On cancel nothing changes, so the proxy writes back the same string and no event
			// fires.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				setSelectorValue(fileChooser.getSelectedFile());
				
				((JTextField) fileSelector.getDisplayComponent()).setText(fileChooser.getSelectedFile().toString());	
			}
		}
		
		/**
		 * Accepts only the open, save and custom types.
		 */
		public void setDialogType(int dialogType) {
			switch (dialogType) {
				case JFileChooser.OPEN_DIALOG:
					getFileChooser().setDialogType(dialogType);
					
					break;
				
				case JFileChooser.SAVE_DIALOG:
					getFileChooser().setDialogType(dialogType);
					
					break;
				
				case JFileChooser.CUSTOM_DIALOG:
					getFileChooser().setDialogType(dialogType);
					
					break;
		
				default:
					throw new IllegalArgumentException("unknown dialog-type");
			}		
		}

		public JFileChooser getFileChooser() {
			return fileChooser;
		}

		public void setFileChooser(JFileChooser fileChooser) {
			this.fileChooser = fileChooser;
		}
	}
}

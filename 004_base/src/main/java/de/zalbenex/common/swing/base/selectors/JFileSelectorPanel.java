/*
 * Titled panel that shows one FileSelector at its top and passes file access and the enabled state
 * through to it.
 */
package de.zalbenex.common.swing.base.selectors;

import de.zalbenex.common.swing.base.gridbag.GridBagAdder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JFileSelectorPanel extends JPanel {

	private final FileSelector fileSelector;
	private final String title;

	public JFileSelectorPanel(String title) {
		this.title = title;

		fileSelector = new FileSelector();

		buildGUI();

	}

	private void buildGUI() {

		this.setLayout(new BorderLayout());

		this.setBorder(BorderFactory.createTitledBorder(title));

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new GridBagLayout());
		// GridBagAdder is given infoPanel before the add call, which names no container.
		GridBagAdder.setComponent(infoPanel);

		GridBagAdder.add(fileSelector, 5, 5, 1, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(10, 10, 10, 10), 0, 0);

		this.add(infoPanel, BorderLayout.NORTH);
	}

	public File getSelectedFile(){
		return fileSelector.getSelectedFile();
	}

	public void setSelectedFile(File file){
		fileSelector.setSelectedFile(file);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabling a panel does not reach its children, so the selector is set explicitly.
		super.setEnabled(enabled);

		fileSelector.setEnabled(enabled);
	}

}

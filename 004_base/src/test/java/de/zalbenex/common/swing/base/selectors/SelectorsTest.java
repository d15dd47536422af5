package de.zalbenex.common.swing.base.selectors;

import static de.zalbenex.common.swing.base.SwingTestSupport.waitFor;
import static de.zalbenex.common.swing.base.SwingTestSupport.waitForOnEdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The selectors, a display component with a button whose action picks the value.
 */
public class SelectorsTest {

	/**
	 * Gives each test a fresh folder that is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void directorySelectorPicksAFolderIntoTheField() throws Exception {
		final File folder = temp.newFolder("picked");
		// A holder so the lambda on the event thread can hand the selector out.
		final DirectorySelector[] selector = new DirectorySelector[1];
		final List<Object> values = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			selector[0] = new DirectorySelector();
			selector[0].addPropertyChangeListener("value", e -> values.add(e.getNewValue()));
		});
		// The chooser belongs to the button's action, so the test can reach the dialog the button
		// opens.
		final JFileChooser chooser = ((FileSelector.FileSelectorAction) selector[0].getButtonAction()).getFileChooser();
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());

		// the chooser is modal: press the button from a later event and approve the folder meanwhile
		SwingUtilities.invokeLater(() -> selector[0].getButton().doClick());
		// Until the modal chooser shows, there is no dialog to approve.
		waitFor(chooser::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
		// the listener adds on the event thread, so the values are read there
		waitForOnEdt(() -> !values.isEmpty() && folder.getPath().equals(values.get(values.size() - 1)));
		assertEquals(folder.getPath(), selector[0].getText());
		assertEquals(folder, selector[0].getSelectedFile());
	}

	@Test
	public void valuesFollowTheDisplayComponentsAndActions() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// the text field selector keeps its value and its text in step, in both directions
			final DefaultTextFieldSelector text = new DefaultTextFieldSelector();
			final JTextField field = (JTextField) text.getDisplayComponent();
			field.setText("typed");
			assertEquals("typed", text.getValue());
			text.setValue("set");
			assertEquals("set", field.getText());
			// A non-String value leaves the text as it was.
			text.setValue(Integer.valueOf(3));
			assertEquals("set", text.getText());

			// a selector action gets the value before it runs and hands back the new one
			text.setButtonAction(new AbstractSelectorAction() {
				public void actionPerformed(final ActionEvent e) {
					// The action reads "set" from the selector and writes back "SET".
					setSelectorValue(((String) getSelectorValue()).toUpperCase());
				}
			});
			assertEquals("...", text.getButton().getText());
			text.getButton().doClick();
			assertEquals("SET", field.getText());

			// the button is a square at the trailing edge, the field takes the rest
			text.setBounds(0, 0, 200, 24);
			text.doLayout();
			// The button is as wide as the height, 24, so it starts at 200 - 24 = 176.
			assertEquals(new Rectangle(176, 0, 24, 24), text.getButton().getBounds());
			assertEquals(new Rectangle(0, 0, 176, 24), field.getBounds());

			final FileSelector files = new FileSelector();
			files.setSelectedFile(new File("/tmp/x.txt"));
			assertEquals("/tmp/x.txt", files.getText());
			((JTextField) files.getDisplayComponent()).setText("   ");
			assertNull(files.getSelectedFile());

			final JFileSelectorPanel panel = new JFileSelectorPanel("Title");
			panel.setSelectedFile(new File("/tmp/y"));
			assertEquals(new File("/tmp/y"), panel.getSelectedFile());

			final DefaultComboBoxSelector combo = new DefaultComboBoxSelector();
			combo.setComboBoxModel(new DefaultComboBoxModel(new Object[] { "one", "two" }));
			((JComboBox) combo.getDisplayComponent()).setSelectedItem("two");
			assertEquals("two", combo.getSelectedItem());
			// read-only parts stay disabled when the selector is enabled again
			combo.setButtonReadOnly(true);
			combo.setEnabled(false);
			combo.setEnabled(true);
			assertFalse(combo.getButton().isEnabled());
			assertTrue(combo.getDisplayComponent().isEnabled());
		});
	}
}

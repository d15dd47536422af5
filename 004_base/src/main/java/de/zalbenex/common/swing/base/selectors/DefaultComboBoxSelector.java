/*
 * Selector whose display component is a combo box. Selecting an item stores it as the selector
 * value through SelectorItemListener, and the model can be swapped or read as a
 * MutableComboBoxModel.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.MutableComboBoxModel;

public class DefaultComboBoxSelector extends AbstractSelector {
	protected MutableComboBoxModel	model;	
	protected Object customObject;

	protected void createComponent() {
		super.createComponent();
		
		JComboBox<?> comboBox = new JComboBox<>();
		setDisplayComponent(comboBox);

		comboBox.addItemListener(new SelectorItemListener(this));
	}

	public void setComboBoxModel(MutableComboBoxModel comboBoxModel) {
		((JComboBox<?>) getDisplayComponent()).setModel(comboBoxModel);
	}

	public MutableComboBoxModel getComboBoxModel() {
		return (MutableComboBoxModel) ((JComboBox<?>) getDisplayComponent()).getModel();
	}
	
	public Object getSelectedItem() {
		return getValue();
	}
	
	/**
	 * Changes only the selector value and fires "value"; the combo box selection is not touched
	 * here.
	 */
	public void setSelectedItem(Object value) {
		setValue(value);		
	}
	
	public static class SelectorItemListener implements ItemListener {
		private DefaultComboBoxSelector selector;

		public SelectorItemListener(DefaultComboBoxSelector selector) {
			this.selector = selector;
		}
		
		/**
		 * Deselection events are skipped, so switching items records just the newly selected one.
		 */
		public void itemStateChanged(ItemEvent ie) {
			if (ie.getStateChange() == ItemEvent.SELECTED) {				
				selector.setValue(ie.getItem());
			}
		}
	}
}

/*
 * Base for selector actions: an AbstractAction that stores the value exchanged with ProxyAction
 * and labels its button "...", so subclasses supply only actionPerformed.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class AbstractSelectorAction extends AbstractAction implements ISelectorAction {
	private Object selectorValue;
	
	public AbstractSelectorAction() {
		super();
		
		super.putValue(NAME, "...");
	}

	public abstract void actionPerformed(ActionEvent e);

	public void setSelectorValue(Object selectorValue) {
		this.selectorValue = selectorValue;
	}

	public Object getSelectorValue() {
		return selectorValue;
	}
}

/*
 * Action that also carries a value exchanged with its selector around each run.
 */
package de.zalbenex.common.swing.base.selectors;

import javax.swing.Action;

public interface ISelectorAction extends Action {
	void setSelectorValue(Object selectorValue);
	
	Object getSelectorValue();
}

/*
 * Shows the page picked in the combo box, whose item index equals the page index; -1 means nothing
 * is picked. The flag lets the control mute this listener while it rebuilds the combo's items.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PageComboListener implements ActionListener {
	
	private boolean enabled;
	private PagedListControl control;
	
	PageComboListener(PagedListControl control) {
		this.control = control;
		this.enabled = true;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void actionPerformed(ActionEvent e) {
		int idx;
		if (enabled && (idx = control.pageCombo.getSelectedIndex()) >= 0) {
			control.displayPage(idx);
		}
	}
	
}

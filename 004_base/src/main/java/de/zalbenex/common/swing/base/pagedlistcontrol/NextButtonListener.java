/*
 * Moves the paged list forward one page when its button fires, stopping at the last page, maxPages
 * - 1; with no pages, -1 < -1 fails, so nothing happens.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextButtonListener implements ActionListener {
	
	private PagedListControl control;

	NextButtonListener(PagedListControl control) {
		this.control = control;
	}
	
	public final void actionPerformed(ActionEvent e) {
		if (control.currentPage < control.maxPages - 1) {
			control.displayPage(control.currentPage + 1);
		}
	}
	
}

/*
 * Steps the paged list back one page when its button fires; nothing happens on the first page, or
 * when the list is empty and the current page is -1.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LastButtonListener implements ActionListener {
	
	private PagedListControl control;

	LastButtonListener(PagedListControl control) {
		this.control = control;
	}
	
	public final void actionPerformed(ActionEvent e) {
		if (control.currentPage > 0) {
			control.displayPage(control.currentPage - 1);
		}
	}
	
}

/*
 * Recomputes paging each time the control is resized, since rows per page follow the list's
 * visible height. The current page is kept, clamped to the new last page, when one is shown.
 */
package de.zalbenex.common.swing.base.pagedlistcontrol;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {

	private PagedListControl control;

	ResizeListener(PagedListControl control) {
		this.control = control;
	}

	public final void componentResized(ComponentEvent e) {
		control.refreshGUI(control.currentPage >= 0);
	}

	public final void componentMoved(ComponentEvent e) {
	}

	public final void componentShown(ComponentEvent e) {
	}

	public final void componentHidden(ComponentEvent e) {
	}

}

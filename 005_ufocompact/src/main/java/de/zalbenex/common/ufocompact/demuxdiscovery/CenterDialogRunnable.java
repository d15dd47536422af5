package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Zentriert den <i>Demultiplexer Discovery</i> Dialog im Elternfenster
 * und macht ihn anschließend sichtbar.
 */
final class CenterDialogRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>CenterDialogRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 */
	CenterDialogRunnable (DemuxDiscoveryController owner) {
		this.controller = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		Point p = ApplicationAdapter.getInstance().getFrame().getLocation ();
		Dimension parentSize = ApplicationAdapter.getInstance().getFrame().getSize ();
		Dimension thisSize = this.controller.dialog.getSize ();

		// Centres over the parent frame. For example, parent at x=100, width 800, dialog width 400
		// gives 100 + (800 - 400) / 2 = 300.
		int x = p.x + (parentSize.width - thisSize.width) / 2;
		// A dialog wider than its parent, or a parent partly off screen, can give a negative
		// position; it is clamped to the screen edge.
		if (x < 0) {
			x = 0;
		}
		int y = p.y + (parentSize.height - thisSize.height) / 2;
		if (y < 0) {
			y = 0;
		}
		this.controller.dialog.setLocation (x, y);
		// Shown only after it has been placed, so it never appears at its old position first.
		this.controller.dialog.setVisible (true);
	}
}

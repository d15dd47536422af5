package de.zalbenex.common.ufocompact.demuxdiscovery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adapter, der im Falle eines Doppelklicks auf eine Zeile in einer der
 * beiden Tabellen eine Auswahl des jeweiligen Demultiplexers vornimmt.
 */
final class DoubleClickAdapter extends MouseAdapter {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>DoubleClickAdapter</code>.<br><br>
	 * 
	 * @param controller {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 */
	DoubleClickAdapter (DemuxDiscoveryController controller) {
		this.controller = controller;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked (MouseEvent e) {
		// Only a left-button double click selects; a single click just moves the table selection,
		// so that the select listener then acts on the row already highlighted.
		if (e.getClickCount () > 1  &&  e.getButton () == MouseEvent.BUTTON1) {
			// The listener is passed a null event, so it must not read anything from the event.
			this.controller.selectListener.actionPerformed (null);
		}
	}
}

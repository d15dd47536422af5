package de.zalbenex.common.ufocompact.demuxdiscovery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <i>Action Listener</i> der Drucktaste zur Aktualisierung der Dialoganzeige.<br>
 * Die eigentliche Aktualisierung wird durch einen gesonderten Thread
 * durchgeführt.
 */
final class RefreshActionListener implements ActionListener {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	final DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>RefreshActionListener</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Referenz auf den aufrufenden Dialog Controller.
	 */
	RefreshActionListener (DemuxDiscoveryController owner) {
		this.controller = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed (ActionEvent e) {
		// Erzeugen Runnable Objekt
		DiscoveryRunnable runnable = new DiscoveryRunnable (this);

		// Erzeugen und Start neuer Thread
		Thread t = new Thread (runnable, "Refresh Demux Discovery Dialog Thread");
		t.start ();
	}
}

package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <i>Action Listener</i>, der nach Erzeugen eines <i>Action Event</i> den
 * markierten Demultiplexer identifiziert.<br>
 * Dazu wird in einem eigenen Thread ein Task zum Einschalten der
 * Identifikations-LED angestoßen.
 */
final class IdentifyActionListener implements ActionListener {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	final DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>IdentifyActionListener</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 */
	IdentifyActionListener (DemuxDiscoveryController owner) {
		this.controller = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed (ActionEvent e) {
		// Aktuell eventuell selektierter Demultiplexer
		Demultiplexer demultiplexer = null;
		boolean fromFirstTable = false;
		int activeRow = 0;
		// Bestimmung der Liste, aus der zu entnehmen ist
		// Das Erkennungskriterium ist erfüllt, wenn eine Zeile in der ersten Tabelle selektiert ist
		if (this.controller.dialog.getScanTable().getSelectedRowCount() > 0) {
			activeRow = this.controller.dialog.getScanTable().getSelectedRow ();
			demultiplexer = this.controller.discoveredModel.getDemultiplexer (activeRow);
			fromFirstTable = true;
		} else {
			// If no favourite is selected either, getSelectedRow gives -1, and that value is
			// passed straight to the model.
			activeRow = this.controller.dialog.getHistoryTable().getSelectedRow ();
			demultiplexer = this.controller.favoritesModel.getDemultiplexer (activeRow);
		}
		
		// Erzeugen Runnable Objekt
		IdentifyTaskRunnable runnable = new IdentifyTaskRunnable (this, fromFirstTable, activeRow, demultiplexer);

		// Erzeugen und Start neuer Thread
		Thread t = new Thread (runnable, "Identify Demultiplexer Thread");
		// Identification runs on its own thread so the AWT thread is not blocked while the task is
		// set up and queued.
		t.start ();
	}
}

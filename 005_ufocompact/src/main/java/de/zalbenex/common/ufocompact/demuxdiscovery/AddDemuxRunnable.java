package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Fügt den übergebenen Demultiplexer der Liste im Dialog hinzu.<br>
 * <span style="color: rgb(255, 0, 0);">Hinweis: </span><i>Die
 * Aktualisierung von Grafikkomponenten ist nur auf dem AWT-Dispatch
 * Thread erlaubt!</i>
 */
final class AddDemuxRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Hinzuzufügender Demultiplexer.
	 */
	private Demultiplexer demux;
	
	/**
	 * Konstruktor der Klasse <code>AddDemuxRunnable</code>.<br><br>
	 * 
	 * @param controller {@link DemuxDiscoveryController} Referenz auf den aufrufenden
	 * Dialog Controller.
	 * @param demux {@link Demultiplexer} Hinzuzufügender Demultiplexer.
	 */
	AddDemuxRunnable (DemuxDiscoveryController controller, Demultiplexer demux) {
		this.controller = controller;
		this.demux = demux;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Wenn keine Zeile in zweiter Liste markiert ist, dann ist das
		// erste Element zu markieren, wenn sonst noch kein Demultiplexer enthalten ist,
		// ansonsten das selektierte Element der ersten Liste
		int selectedRow = -1;
		// The row is chosen before the demultiplexer is added, because adding one changes the row
		// count tested here. With a favourite already marked, selectedRow stays -1 and the new
		// entry is not selected.
		if (this.controller.dialog.getHistoryTable().getSelectedRowCount() == 0) {
			// For an empty list the new entry will be row 0; otherwise the current selection is
			// kept, and getSelectedRow returns -1 when nothing is selected.
			selectedRow = this.controller.discoveredModel.getRowCount () == 0 ? 0 : this.controller.dialog.getScanTable().getSelectedRow ();
		}
		
		// Hinzufügen des Demultiplexers
		this.controller.discoveredModel.addDemultiplexer (this.demux);
		
		// Aktualisierung der Dialogkomponenten
		this.controller.dialog.updateButtonStates ();
		
		// Wenn ein ungültiger Index ermittelt wurde, findet keine
		// Positionierung auf einen bestimmten Eintrag statt
		if (selectedRow >= 0) {
			this.controller.dialog.getScanTable().getSelectionModel().setSelectionInterval (selectedRow, selectedRow);
		}
	}
}

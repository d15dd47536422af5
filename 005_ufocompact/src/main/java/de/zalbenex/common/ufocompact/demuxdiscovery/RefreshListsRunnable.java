package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.util.Iterator;

/**
 * Bereinigt die Oberfläche des <i>Demultiplexer Discovery</i> Dialogs.<br>
 * Die Liste der gefundenen Demultiplexer wird geleert und die Liste der
 * Favoriten mit den zuletzt verwendeten Demultiplexern neu gefüllt.<br>
 * <span style="color: rgb(255, 0, 0);">Hinweis: </span><i>Die
 * Aktualisierung von Grafikkomponenten ist nur auf dem AWT-Dispatch
 * Thread erlaubt!</i>
 */
final class RefreshListsRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Flag, das an den Dialog zur Aktivierung/Deaktivierung der
	 * Grafikkomponenten übergeben wird.
	 */
	private boolean selected;
	
	/**
	 * Konstruktor der Klasse <code>RefreshListsRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 * @param selected Flag zur Aktivierung/Deaktivierung der Grafikkomponenten.
	 */
	RefreshListsRunnable (DemuxDiscoveryController owner, boolean selected) {
		this.controller = owner;
		this.selected = selected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Bereinigung Liste der gefundenen Demultiplexer
		this.controller.discoveredModel.removeAllDemultiplexers ();
		// Deaktivierung der Auswahl eventuell in erster Liste enthaltener Elemente
		this.controller.dialog.getScanTable().getSelectionModel().clearSelection ();
		// Bereinigung Textfeld für Kommentare
		this.controller.dialog.getIpField().setText ("");
		// White restores the field's neutral background, which may have been recoloured while
		// editing.
		this.controller.dialog.getIpField().setBackground (Color.WHITE);
		
		// Bereinigung Liste der Favoriten
		this.controller.favoritesModel.removeAllDemultiplexers ();
		// Deaktivierung der Auswahl eventuell in zweiter Liste enthaltener Elemente
		this.controller.dialog.getHistoryTable().getSelectionModel().clearSelection ();
		
		// Hinzufügen aller letzten Demultiplexer zur zweiten Liste
		for (Iterator<Demultiplexer> it = ApplicationAdapter.getInstance().getLastEthernetDevices().iterator ();  it.hasNext ();) {
			// Favourites keep the order returned by the application's last-device list.
			this.controller.favoritesModel.addDemultiplexer (it.next ());
		}
		
		// Aktivierung/Deaktivierung von Grafikkomponenten entsprechend übergebenem Flag
		this.controller.dialog.setFavoriteButtonsVisible (this.selected);
		// Aktualisierung Anzeige
		this.controller.dialog.updateButtonStates ();
	}
}

package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Löscht alle bisher gefundenen Demultiplexer aus der Darstellung.
 */
final class ClearListRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Runnable.
	 */
	private DiscoveryRunnable owner;
	
	/**
	 * Konstruktor der Klasse <code>ClearListRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DiscoveryRunnable} Referenz auf den aufrufenden Runnable.
	 */
	ClearListRunnable (DiscoveryRunnable owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Alle Demultiplexer entfernen
		this.owner.owner.controller.discoveredModel.removeAllDemultiplexers ();
		// The selection is cleared together with the rows, so it cannot point past the now empty
		// model.
		this.owner.owner.controller.dialog.getScanTable().getSelectionModel().clearSelection ();

		// Aktualisierung Anzeige
		this.owner.owner.controller.dialog.updateButtonStates ();
	}
}

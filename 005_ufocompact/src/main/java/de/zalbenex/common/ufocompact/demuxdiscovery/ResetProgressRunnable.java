package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Setzt den Progress Bar des <i>Demultiplexer Discovery</i> Dialogs zurück.
 */
final class ResetProgressRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>ResetProgressRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 */
	ResetProgressRunnable (DemuxDiscoveryController owner) {
		this.controller = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Returns the progress bar to zero; meant to run on the AWT dispatch thread like the other
		// dialog updates.
		this.controller.dialog.getProgressBar().setValue (0);
	}
}

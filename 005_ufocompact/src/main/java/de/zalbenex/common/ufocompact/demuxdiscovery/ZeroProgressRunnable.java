package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Setzt den Progress Bar des <i>Demultiplexer Discovery</i> Dialogs auf
 * Null.
 */
final class ZeroProgressRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>ZeroProgressRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 */
	ZeroProgressRunnable (DemuxDiscoveryController owner) {
		this.controller = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Sets the progress bar to zero, the same effect as ResetProgressRunnable.
		this.controller.dialog.getProgressBar().setValue (0);
	}
}

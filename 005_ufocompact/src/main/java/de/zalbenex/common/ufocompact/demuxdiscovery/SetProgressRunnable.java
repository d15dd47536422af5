package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Setzt den Progress Bar des <i>Demultiplexer Discovery</i> Dialogs auf
 * den übergebenen Wert.
 */
final class SetProgressRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	private DemuxDiscoveryController controller;
	
	/**
	 * Neuer Progress Bar Wert.
	 */
	private int value;
	
	/**
	 * Konstruktor der Klasse <code>SetProgressRunnable</code>.<br><br>
	 * 
	 * @param owner {@link DemuxDiscoveryController} Aufrufender Dialog Controller.
	 * @param value Neuer Progress Bar Wert.
	 */
	SetProgressRunnable (DemuxDiscoveryController owner, int value) {
		this.controller = owner;
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// The value is applied unchecked; the progress bar's own model decides what happens
		// outside its range.
		this.controller.dialog.getProgressBar().setValue (this.value);
	}
}

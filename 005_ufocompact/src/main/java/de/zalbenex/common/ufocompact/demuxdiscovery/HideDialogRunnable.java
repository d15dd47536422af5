package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Deaktiviert die Komponenten des <i>Demultiplexer Discovery</i> Dialogs
 * und blendet den Dialog anschließend aus.
 */
final class HideDialogRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Runnable.
	 */
	private StopDiscoveryRunnable owner;
	
	/**
	 * Konstruktor der Klasse <code>HideDialogRunnable</code>.<br><br>
	 * 
	 * @param runnable {@link StopDiscoveryRunnable} Aufrufender
	 * Runnable.
	 */
	HideDialogRunnable (StopDiscoveryRunnable runnable) {
		this.owner = runnable;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Components are disabled before hiding, so nothing can be triggered while the dialog is
		// hidden or shown again.
		this.owner.controller.dialog.setFavoriteButtonsVisible (false);
		this.owner.controller.dialog.setVisible (false);
	}
}

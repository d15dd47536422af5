package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.globalproperties.IUFX314ServiceDiscoveryProperties;

/**
 * Beendet die laufende Demultiplexer Suche, stoppt den temporären Task
 * Scheduler, trennt die Verbindung und wartet maximal 15 Sekunden auf
 * deren Abbau.<br>
 * Anschließend wird der Dialog auf dem AWT-Dispatch Thread ausgeblendet.
 */
final class StopDiscoveryRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Dialog Controller.
	 */
	final DemuxDiscoveryController controller;
	
	/**
	 * Konstruktor der Klasse <code>StopDiscoveryRunnable</code>.<br><br>
	 * 
	 * @param controller {@link DemuxDiscoveryController} Referenz auf den aufrufenden
	 * Dialog Controller.
	 */
	StopDiscoveryRunnable (DemuxDiscoveryController controller) {
		this.controller = controller;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Bisherige Suche beenden
		this.controller.cancelDiscovery ();
		
		// Temporären Task Scheduler stoppen
		this.controller.cancelTempConnectTaskScheduler ();

		// Schließen der Verbindung
		this.controller.disconnect ();
		// Maximal 15s auf Abschluss warten
		long startTime = System.currentTimeMillis ();
		// Polls every 200 ms for at most 15 s; if the connection is still open after that, the
		// dialog is hidden anyway.
		while (GlobalCommManager.getInstance().isConnected()  &&  (System.currentTimeMillis() - startTime) < IUFX314ServiceDiscoveryProperties.MAX_WAIT_FOR_CONNECTION_CLOSE) {
			// An interrupt only ends the current sleep; the loop carries on until its time limit
			// is reached.
			try {Thread.sleep(200);} catch (InterruptedException ie) {}
		}
		
		// zurück zur Normalanzeige
		CursorToolKit.stopWaitCursor (controller.dialog.getRootPane ());
		
		// Darstellungsänderungen im AWT-Thread
		HideDialogRunnable runnableHide = new HideDialogRunnable (this);
		// This runs off the AWT thread, so hiding the dialog is handed over to it.
		InvocationUtility.invokeASAP (runnableHide);
	}
}

package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.comm.dnssd.DiscoveryControllerThread;

/**
 * Führt eine neue Suche nach Demultiplexern durch.<br>
 * Eine eventuell laufende Suche wird zuvor abgebrochen und die Liste
 * der gefundenen Demultiplexer geleert.
 */
final class DiscoveryRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Action Listener.
	 */
	final RefreshActionListener owner;
	
	/**
	 * Konstruktor der Klasse <code>DiscoveryRunnable</code>.<br><br>
	 * 
	 * @param owner {@link RefreshActionListener} Referenz auf den aufrufenden Action Listener.
	 */
	DiscoveryRunnable (RefreshActionListener owner) {
		this.owner = owner;
	}

	/**
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// The static lock ensures that only one refresh at a time can cancel and replace the
		// discovery thread.
		synchronized( DemuxDiscoveryController.threadLock ) {
		
	        // Wenn Discovery Thread vorhanden, dann abbrechen
	        if (this.owner.controller.discoveryThread != null) {
	            // Bisherige Suche beenden
	            this.owner.controller.cancelDiscovery ();
	            
	            // Temporären Task Scheduler stoppen
	            this.owner.controller.cancelTempConnectTaskScheduler ();
				
	            // Wartezeit
	            try {
	            	// A one-second pause gives the cancelled search and scheduler time to stop
	            	// before the list is cleared and a new search starts.
	            	Thread.sleep (1000);
	            } catch (InterruptedException ioe) {}
	        }
	        
	        // Löschen alter Einträge aus der Tabelle
			ClearListRunnable runnable = new ClearListRunnable (this);
			// The clearing is queued on the AWT thread, while the new search below is started at
			// once on this thread.
			InvocationUtility.invokeASAP (runnable);
	
			// Durchführung Demultiplexer Discovery
	        this.owner.controller.discoveryThread = new DiscoveryControllerThread (this.owner.controller, "_ufx314._tcp.local.", 0, ApplicationAdapter.getInstance().getServiceDiscoveryDuration());
	        this.owner.controller.discoveryThread.start ();
		}
	}
}

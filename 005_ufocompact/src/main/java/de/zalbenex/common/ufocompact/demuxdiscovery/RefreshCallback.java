package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Callback Objekt, das den übergebenen Demultiplexer in der Liste der
 * gefundenen Demultiplexer ersetzen lässt. Auszuführen nach der
 * Identifizierung eines Demultiplexers, um so Änderungen in der Konfiguration
 * des Demultiplexers zu übernehmen.
 */
final class RefreshCallback implements IRefreshDemultiplexer {
	
	/**
	 * Runnable, der die Identifizierung angestoßen hat.
	 */
	final IdentifyTaskRunnable task;
	
	/**
	 * Konstruktor der Klasse <code>RefreshCallback</code>.<br><br>
	 * 
	 * @param runnable {@link IdentifyTaskRunnable} ausführender Identifikationstask.
	 */
	RefreshCallback (IdentifyTaskRunnable runnable) {
		this.task = runnable;
	}

	/* (non-Javadoc)
	 * @see de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer#refreshDemultiplexer(de.zalbenex.common.ufocompact.util.Demultiplexer)
	 */
	public final void refreshDemultiplexer (Demultiplexer demux) {
		// Called from the task scheduler thread, so the table change is moved to the AWT thread.
		InvocationUtility.invokeASAP (new ReplaceDemuxRunnable (this, demux));
	}

	/* (non-Javadoc)
	 * @see de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer#noRefreshDemultiplexer()
	 */
	public final void noRefreshDemultiplexer () {}
}

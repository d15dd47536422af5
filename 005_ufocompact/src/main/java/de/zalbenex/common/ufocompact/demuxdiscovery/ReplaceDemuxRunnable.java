package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Ersetzt den übergebenen Demultiplexer in der Liste der gefundenen
 * Demultiplexer.
 */
final class ReplaceDemuxRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Task.
	 */
	private RefreshCallback owner;
	
	/**
	 * Zu ersetzender Demultiplexer.
	 */
	private Demultiplexer demux;
	
	/**
	 * Konstruktor der Klasse <code>ReplaceDemuxRunnable</code>.<br><br>
	 * 
	 * @param owner {@link RefreshCallback} Referenz auf den aufrufenden Task.
	 * @param demux {@link Demultiplexer} Zu ersetzender Demultiplexer.
	 */
	ReplaceDemuxRunnable (RefreshCallback owner, Demultiplexer demux) {
		this.owner = owner;
		this.demux = demux;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// Ersetzung des Demultiplexers nur in erster Liste vorsehen
		if (this.owner.task.fromFirstTable) {
			// The stored row is used, so the table must not have been reordered or cleared in the
			// meantime; the row actually used is returned and then selected.
			int row = this.owner.task.owner.controller.discoveredModel.replaceDemultiplexer (this.owner.task.row, this.demux);
			this.owner.task.owner.controller.dialog.updateButtonStates ();
			// Reselects the replaced entry, because the replace notification can clear the selection.
			this.owner.task.owner.controller.dialog.getScanTable().getSelectionModel().setSelectionInterval (row, row);
		}
	}
}

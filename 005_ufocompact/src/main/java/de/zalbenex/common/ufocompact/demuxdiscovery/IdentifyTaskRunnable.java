package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IdentifyOnTask;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.schedule.TaskScheduler;

/**
 * Bereitet die Identifizierung des übergebenen Demultiplexers vor und
 * reiht den Identifizierungstask in den temporären Task Scheduler ein.
 */
final class IdentifyTaskRunnable implements Runnable {
	
	/**
	 * Referenz auf den aufrufenden Identify Action Listener.
	 */
	final IdentifyActionListener owner;
	
	/**
	 * Flag, mit dem bestimmt wird, aus welcher der beiden Liste
	 * im Dialog der zu verarbeitende Demultiplexer bestimmt wird.
	 */
	final boolean fromFirstTable;
	
	/**
	 * Zeile in der jeweiligen Liste im Dialog.
	 */
	final int row;
	
	/**
	 * Zu erkennender Demultiplexer.
	 */
	private Demultiplexer demux;
	
	/**
	 * Konstruktor der Klasse <code>IdentifyTaskRunnable</code>.<br><br>
	 * 
	 * @param owner {@link IdentifyActionListener} Referenz auf
	 * aufrufenden Identify Action Listener.
	 * @param fromFirstTable <code>boolean</code> Flag, mit dem bestimmt
	 * wird, aus welcher der beiden Liste im Dialog der zu verarbeitende
	 * Demultiplexer bestimmt wird.
	 * @param row <code>int</code> Zeile in der jeweiligen Liste im Dialog.
	 * @param demux {@link Demultiplexer} Zu erkennender Demultiplexer.
	 */
	IdentifyTaskRunnable (IdentifyActionListener owner, boolean fromFirstTable, int row, Demultiplexer demux) {
		this.owner = owner;
		this.fromFirstTable = fromFirstTable;
		this.row = row;
		this.demux = demux;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run () {
		// A refresh callback is passed only for entries from the found table; favourites are never
		// replaced.
		IRefreshDemultiplexer refreshTask = this.fromFirstTable ? new RefreshCallback (this) : null;
		IdentifyOnTask task = new IdentifyOnTask (demux, refreshTask);
		task.setUseWaitCursor (true);
		
		// Erzeugung und Start Task Scheduling Thread, falls noch nicht vorhanden
		if (this.owner.controller.tempConnectScheduler == null) {
			// The root pane is handed over, presumably for the wait cursor this task enables.
			this.owner.controller.tempConnectScheduler = new TaskScheduler (this.owner.controller.dialog.getRootPane());
			this.owner.controller.tempConnectScheduler.start ();
		}
		
		// Task einreihen
		this.owner.controller.tempConnectScheduler.queueTask (task);
	}
}

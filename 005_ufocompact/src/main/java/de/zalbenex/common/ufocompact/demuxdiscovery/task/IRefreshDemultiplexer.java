package de.zalbenex.common.ufocompact.demuxdiscovery.task;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Schnittstellendefinition für die Aktualisierung der Oberfläche
 * nach einer Identifizierung eines Demultiplexers.
 */
public interface IRefreshDemultiplexer {

	/**
	 * Wird nach einem erfolgreichen Erkennungsvorgang eines Demultiplexers
	 * aufgerufen und übergibt den aktualisierten Demultiplexer.
	 * 
	 * @param demux {@link Demultiplexer} Aktualisierter Demultiplexer.
	 */
	void refreshDemultiplexer (Demultiplexer demux);
	
	/**
	 * Signalisiert, dass keine Aktualisierung stattfindet.
	 */
	void noRefreshDemultiplexer ();
}

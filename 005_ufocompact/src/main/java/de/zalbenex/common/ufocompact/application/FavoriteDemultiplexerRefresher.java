package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.ufocompact.comm.ISingleCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The Class FavoriteDemultiplexerRefresher handles the comment refresh strategy for the favorites tab connection tasks.
 */
final class FavoriteDemultiplexerRefresher implements IRefreshDemultiplexer
{

	/** The interface for communication (UDP or TCP/IP). */
	private ISingleCommManager.ConnectionTypes connectionType = null;

	/** The target Demultiplexer concerning the established Connection. */
	private Demultiplexer target = null;

	/**
	 * Instantiates a new favorite demultiplexer refresher.
	 * 
	 * @param connectEngine
	 *            the Connection Engine
	 * @param connectionType
	 *            the interface for communication (UDP or TCP/IP)
	 * @param target
	 *            the target demultiplexer
	 */
	FavoriteDemultiplexerRefresher(ConnectEngine connectEngine, ISingleCommManager.ConnectionTypes connectionType, Demultiplexer target)
	{
		this.connectionType = connectionType;
		this.target = target;
	}

	/**
	 * Dummy Stub. No Action is necessary for Connect of last Connections. No Refresh needed.
	 */
	public final void noRefreshDemultiplexer()
	{
	}

	/**
	 * Refresh Favorite Demultiplexer Comments.
	 * 
	 * @param demultiplexerToRefresh
	 *            the Demultiplexer with the actual HW Values
	 */
	public final void refreshDemultiplexer(Demultiplexer demultiplexerToRefresh)
	{
		List<Demultiplexer> favoriteDemux = ApplicationAdapter.getInstance().getFavoriteEthernetDevices();
		List<Demultiplexer> matchedDemux = new LinkedList<Demultiplexer>();

		// Over UDP a favorite is matched with the Demultiplexer's equals, so only one entry can
		// match. Over TCP/IP every favorite with the same host and port matches.
		if (this.connectionType == ISingleCommManager.ConnectionTypes.NETWORK_UDP)
		{
			// --- 1. Find current Demux in the favorites list ---
			if (favoriteDemux.contains(target))
			{
				matchedDemux.add(favoriteDemux.get(favoriteDemux.indexOf(target)));
			}
		}

		else if (this.connectionType == ISingleCommManager.ConnectionTypes.NETWORK_TCPIP)
		{
			// --- 1. Find current Demux in the favorites list ---
			for (Iterator<Demultiplexer> iterator = favoriteDemux.iterator(); iterator.hasNext();)
			{
				// The favorites list is only read in this loop. Removals happen later on
				// matchedDemux, which avoids changing the list while it is being walked.
				Demultiplexer loopDemux = (Demultiplexer) iterator.next();
				if (loopDemux.getHostNameOrIpAddress().equals(target.getHostNameOrIpAddress()) && (loopDemux.getPort() == target.getPort()))
				{
					matchedDemux.add(loopDemux);
				}
			}
		}

		//Take over the favorites comments for the new HW Demultiplexer
		for (Iterator<Demultiplexer> iterator = matchedDemux.iterator(); iterator.hasNext();)
		{
			// For every match, the favorite's free text is copied onto the device just read. The
			// old entry is then replaced by that device at the end of the list. If several
			// favorites match, the device is added once for each and gets the free text of the
			// last match.
			Demultiplexer loopDemux = (Demultiplexer) iterator.next();
			demultiplexerToRefresh.setFreetext(loopDemux.getFreetext());
			favoriteDemux.remove(loopDemux);
			favoriteDemux.add(demultiplexerToRefresh);
		}
		
		// The list is written back even when nothing matched, for example with another connection
		// type.
		ApplicationAdapter.getInstance().setFavoriteEthernetDevices(favoriteDemux);
	}

}

package de.zalbenex.common.ufocompact.comm;

import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.globalproperties.IKeepAliveProperties;
import de.zalbenex.common.ufocompact.util.CRC16;

import java.io.IOException;

/**
 * <p>
 * The keep alive thread of the communication manager pings the remote device
 * whenever the connection has been idle for five seconds to keep the
 * connection alive.
 * </p>
 */
final class KeepAliveThread extends Thread
{
	// private fields
	private long lastActivityTime;
	/**
	 * Set by cancel() or by the CANCEL_THREAD policy, and checked before every ping and sleep.
	 */
	private boolean stopped = false;
	private GlobalCommManager manager;

	public KeepAliveThread(GlobalCommManager manager)
	{
		super("Connection Keep Alive Thread");
		this.manager = manager;
		lastActivityTime = System.currentTimeMillis();
	}

	@Override
	public final void run()
	{
		while(!stopped)
		{
			long interval = System.currentTimeMillis() - lastActivityTime;
			long sleepTime;

			// Do we need to ping now?
			if((interval) >= IKeepAliveProperties.INTERVAL)
			{
				// One ping plus up to two retries five seconds apart, stopping early if cancelled.
				boolean answer = doPing();
				int i = 0;
				while(!answer && !stopped && i < IKeepAliveProperties.RETRIES)
				{
					try
					{
						Thread.sleep(IKeepAliveProperties.INTERVAL);
					}
					catch(InterruptedException e)
					{
					}
					if(!stopped)
					{
						answer = doPing();
					}
					i++;
				}
				if(!answer && !stopped)
				{
					// This is a fixed figure passed to the listener, not a measured time.
					long totalLatency = 16500;

					GlobalCommManager.log.error("GlobalCommManager.KeepAliveThread.doPing(): " + "Keep-alive failed after " + totalLatency + " ms.");

					// get fail policy
					IKeepAliveListener.FAIL_POLICY policy;
					IKeepAliveListener keepAliveListener = (IKeepAliveListener) manager.parameters.get(Parameters.KEEP_ALIVE_LISTENER);
					// Without a listener, the failure is logged and pinging carries on.
					if(keepAliveListener == null)
					{
						policy = IKeepAliveListener.FAIL_POLICY.IGNORE;
					}
					else
					{
						policy = keepAliveListener.keepAliveFailed(totalLatency);
					}

					// act according to the policy
					if(policy == IKeepAliveListener.FAIL_POLICY.CANCEL_THREAD)
					{
						GlobalCommManager.log.debug("GlobalCommManager.KeepAliveThread.doPing(): " + "Canceling keep-alive thread.");
						stopped = true;
					}
				}
				sleepTime = IKeepAliveProperties.INTERVAL;
			}
			else
			{
				// Sleeps only until five seconds after the last activity, e.g. 3200 ms idle gives
				// 1800 ms sleep.
				sleepTime = IKeepAliveProperties.INTERVAL - interval;
			}

			if(!stopped)
			{
				try
				{
					Thread.sleep(sleepTime);
				}
				catch(InterruptedException e)
				{
				}
			}
		}
	}

	private boolean doPing()
	{
		byte[] request = 
		{
			IDemultiplexerProperties.DEMUX_GLOBAL_ADR, 0, DemultiplexerCommands.PING.getCommand(), 0x00
		};
		request = CRC16.addCRC16(request);

		byte[] response = null;
		boolean success;
		try
		{
			// The ping goes through GlobalCommManager, so it resets activity itself and is
			// reported to traffic listeners.
			response = manager.transferData(request, IKeepAliveProperties.TIMEOUT, 6);
			success = true;
		}
		catch(IOException e)
		{
			GlobalCommManager.log.error("GlobalCommManager.KeepAliveThread.doPing(): " + "PING failed (" + e.getMessage() + ").");
			success = false;
		}
		// A reply counts only if it is exactly 6 bytes with a valid CRC.
		return success && response != null && CRC16.checkCRC16(response) && response.length == 6;
	}

	/**
	 * Resets the activity, since this thread can measure times of inactivity.
	 * Until five seconds after a reset has happened, the thread will not use the
	 * GlobalCommManger to contact the modem or KMP.
	 */
	public final void resetActivity()
	{
		lastActivityTime = System.currentTimeMillis();
	}

	/**
	 * Cancels the thread.
	 */
	public final void cancel()
	{
		stopped = true;
	}
}

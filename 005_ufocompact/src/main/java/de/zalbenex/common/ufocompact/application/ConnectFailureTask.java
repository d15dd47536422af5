package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;

/**
 * Runs a connect failure: it waits, closes the connection, stops the wait cursor and hands the
 * dialog to the Swing side.
 */
final class ConnectFailureTask implements Runnable
{
	final ConnectEngine engine;

	ConnectFailureTask(ConnectEngine connectEngine)
	{
		this.engine = connectEngine;
	}

	public final void run()
	{
		try
		{
			// An interrupt only cuts the one-second pause short; cleanup still runs.
			Thread.sleep(1000L);
		}
		catch (InterruptedException _ex)
		{
		}

		// close the remote connection
		ApplicationAdapter.getInstance().closeRemoteConnection(false);

		// stop wait cursor
		CursorToolKit.stopWaitCursor(ApplicationAdapter.getInstance().getFrame().getRootPane());

		// ...in Swing's event thread, show no connection dialogue
		final DisplayNoConnectionTask task;
		InvocationUtility.invokeASAP(task = new DisplayNoConnectionTask(this));
	}
}

/*
 * Runnable that asks the engine held by the given connect failure task to show its no-connection
 * sheet.
 */
package de.zalbenex.common.ufocompact.application;

final class DisplayNoConnectionTask implements Runnable
{
	private ConnectFailureTask task;

	DisplayNoConnectionTask(ConnectFailureTask connectFailureTask)
	{
		task = connectFailureTask;
	}

	public final void run()
	{
		task.engine.displayNoConnectionSheet();
	}
}

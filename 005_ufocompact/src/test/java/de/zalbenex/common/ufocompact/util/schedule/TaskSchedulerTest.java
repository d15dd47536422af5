/*
 * Runs RefreshDemultiplexerTasks one after another through a TaskScheduler against a
 * TestApplicationProvider started with arguments. Callbacks from the scheduler's thread collect
 * Demultiplexers in a thread-safe list that the test thread polls. Two tasks queued together must
 * both report the same device fields. A third task overrides performTask to record the connection
 * state and then throw, and the test checks that the connection was open during the task and
 * closed afterwards. tearDown cancels the scheduler and stops the provider after every run.
 */
package de.zalbenex.common.ufocompact.util.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.RefreshDemultiplexerTask;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/** The task scheduler runs device tasks in a row against the device. */
public class TaskSchedulerTest
{
	private TestApplicationProvider provider;
	private final TaskScheduler scheduler = new TaskScheduler();

	@After
	public void tearDown() throws Exception
	{
		scheduler.cancel();
		provider.stop();
	}

	@Test(timeout = 30000)
	public void refreshTasksInARowTalkToTheDevice() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "2", "--comment", "rack 7");
		// CopyOnWriteArrayList because the scheduler's thread adds while the test thread reads the
		// size.
		final List<Demultiplexer> refreshed = new CopyOnWriteArrayList<Demultiplexer>();
		IRefreshDemultiplexer callback = new IRefreshDemultiplexer()
		{
			public void refreshDemultiplexer(Demultiplexer demux) { refreshed.add(demux); }
			// A failed refresh still adds an entry, so the wait for two entries ends, and the
			// empty Demultiplexer then fails the comparison of contents below.
			public void noRefreshDemultiplexer() { refreshed.add(new Demultiplexer()); }
		};
		Demultiplexer target = new Demultiplexer();
		target.setHostNameOrIpAddress("localhost");
		target.setPort(provider.portNumber);
		target.setNetmask("255.255.255.0");
		scheduler.start();

		// two tasks queued at once: the second connects right after the first disconnects
		scheduler.queueTask(new RefreshDemultiplexerTask(target, callback));
		scheduler.queueTask(new RefreshDemultiplexerTask(target, callback));
		assertTrue(TestApplicationProvider.waitFor(20000, () -> refreshed.size() == 2));
		// serial, group, comment, IP and netmask read back into a Demultiplexer
		assertEquals(refreshed.get(0).toXMLContents(), refreshed.get(1).toXMLContents());
		// The comment given by "--comment" shows up as the last field, with the target's host,
		// netmask and port before it.
		assertEquals("SN00000001|26|localhost|255.255.255.0|" + provider.portNumber + "|rack 7", refreshed.get(0).toXMLContents());

		// a task that fails after connecting is still disconnected
		final List<Boolean> performed = new CopyOnWriteArrayList<Boolean>();
		scheduler.queueTask(new RefreshDemultiplexerTask(target, callback)
		{
			public void performTask()
			{
				// Read inside performTask, so it records whether the scheduler had connected
				// before running the task.
				performed.add(GlobalCommManager.getInstance().isConnected());
				throw new IllegalStateException("task failed");
			}
		});
		// Waits until the failing task has run and the queue is empty before checking the
		// connection.
		assertTrue(TestApplicationProvider.waitFor(10000, () -> !performed.isEmpty() && scheduler.isEmpty()));
		assertTrue(performed.get(0));
		assertFalse(GlobalCommManager.getInstance().isConnected());
	}
}

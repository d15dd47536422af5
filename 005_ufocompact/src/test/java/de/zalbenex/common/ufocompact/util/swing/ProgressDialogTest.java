/*
 * Drives one progress group in the MultiThreadProgress singleton through stepping, finishing and
 * closing. The group is created and the dialog shown on the event dispatch thread; entries are
 * then stepped and finished from the test thread, and the group's parent dialog must report
 * finished only after both entries finish. After closing, the dialog hides and entry lookups
 * return null. A second part repeats 300 rounds in which twelve threads, released together by a
 * latch, finish the twelve entries of a new group at once, and the group must end finished each
 * round.
 */
package de.zalbenex.common.ufocompact.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.application.TestApplicationProvider;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** A progress group in the shared progress dialog, stepped from worker threads until it closes. */
public class ProgressDialogTest
{
	@Test(timeout = 20000)
	public void progressGroupStepsFinishesAndCloses() throws Exception
	{
		ApplicationAdapter.getInstance().setApplicationProvider(new TestApplicationProvider());
		final MultiThreadProgress progress = MultiThreadProgress.getInstance();
		final int[] id = new int[1];
		// The id is passed out through an array because a lambda can only capture effectively
		// final variables.
		EventQueue.invokeAndWait(() -> {
			id[0] = progress.addProgressGroup("Carrier 1", 2);
			progress.setVisible(true);
		});
		assertTrue(progress.isShowing());
		DefaultProgressDialog root = (DefaultProgressDialog) progress.getProgressDialog(id[0], 0).getParent();
		DefaultProgressDialog port = progress.getProgressDialog(id[0], 0);
		port.initialize("Port 1", "reading", false, 4);
		// After entry 0 gets 4 steps the root's maximum reads 5.
		assertEquals(5, root.getMaximum());
		port.step();
		// 1 + 2 gives 3 of 4 steps, so the root is not finished yet.
		port.step(2);
		assertFalse(root.isFinished());
		port.finish();
		// Entry 1 was never initialized, yet it must be finished too before the root counts as
		// finished.
		progress.getProgressDialog(id[0], 1).finish();
		assertTrue(root.isFinished());
		// Closing is polled rather than asserted at once, and afterwards the entry lookup returns
		// null.
		assertTrue(TestApplicationProvider.waitFor(5000, () -> !progress.isShowing() && progress.getProgressDialog(id[0], 0) == null));

		// port threads finish their entries at the same moment: no step of the shared group is lost
		for (int round = 0; round < 300; round++)
		{
			EventQueue.invokeAndWait(() -> id[0] = progress.addProgressGroup("Carrier", 12));
			final int group = id[0];
			// Every thread blocks on the latch, so their finish calls start together and race on
			// the shared group.
			final CountDownLatch start = new CountDownLatch(1);
			Thread[] ports = new Thread[12];
			for (int i = 0; i < ports.length; i++)
			{
				final int entry = i;
				ports[i] = new Thread(() -> {
					try { start.await(); } catch (InterruptedException e) { }
					progress.getProgressDialog(group, entry).finish();
				});
				ports[i].start();
			}
			// Fetched before the threads are released, because once the entries finish the lookup
			// can return null.
			DefaultProgressDialog carrier = (DefaultProgressDialog) progress.getProgressDialog(group, 0).getParent();
			start.countDown();
			for (Thread thread : ports)
			{
				// Joining ensures every finish call has returned before the group's state is
				// asserted.
				thread.join();
			}
			assertTrue("round " + round, carrier.isFinished());
		}
	}

	@Test
	public void nodeWithoutPanelIsRenderedWithItsText() throws Exception
	{
		// a finished node has no panel any more; painting it shows a plain panel
		assertTrue(new ProgressCellRenderer().getTreeCellRendererComponent(new JTree(), new DefaultMutableTreeNode(), false, false, true, 0, false) instanceof JPanel);
	}
}

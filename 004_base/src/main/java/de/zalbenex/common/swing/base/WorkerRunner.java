package de.zalbenex.common.swing.base;

import javax.swing.SwingUtilities;

/**
 * This class is invoked in a new <code>Thread</code> to perform the worker task. After termination the value is set
 * and the runnable <code>completion</code> is invoked by <code>javax.swing.SwingUtilities</code>.
 */
final class WorkerRunner implements Runnable
{
	private AbstractSwingWorker worker;
    
	private Runnable completion;


	/**
	 * Creates a new WorkerRunner object
	 * 
	 * @param worker
	 *      AbstractSwingWorker: worker whose task is performed
	 * @param completion
	 *      Runnable: runnable invoked on the AWT event dispatcher thread after the task has finished
	 */
	WorkerRunner(AbstractSwingWorker worker, Runnable completion)
	{
		this.worker = worker;
		this.completion = completion;
	}


	/**
	 * Performs the worker task, stores its result and schedules the completion.
	 */
	public final void run()
	{
		try
		{
			this.worker.setValue(this.worker.construct());
		}
		finally
		{
			// The thread handle is cleared even when construct() throws, so no stale thread stays
			// referenced; the completion is then skipped.
			this.worker.threadHandle.clearThread();
		}

		// The completion is queued to the event dispatch thread only after setValue, so it sees
		// the result.
		SwingUtilities.invokeLater(this.completion);
	}
}

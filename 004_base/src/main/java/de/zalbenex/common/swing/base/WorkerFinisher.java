package de.zalbenex.common.swing.base;

/**
 * This class is invoked to call the <code>finished()</code> method. It is executed in the Swing Event Dispatching Thread
 * by <code>javax.swing.SwingUtilities</code>.
 */
final class WorkerFinisher implements Runnable
{
	private AbstractSwingWorker worker;


	/**
	 * Creates a new WorkerFinisher object
	 * 
	 * @param worker worker whose <code>finished()</code> method is called
	 */
	WorkerFinisher(AbstractSwingWorker worker)
	{
		this.worker = worker;
	}


	/**
	 * Calls <code>finished()</code> on the worker.
	 */
	public final void run()
	{
		this.worker.finished();
	}
}

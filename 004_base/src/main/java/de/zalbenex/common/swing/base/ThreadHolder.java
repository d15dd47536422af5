package de.zalbenex.common.swing.base;

/**
 * This class cares about the <code>Thread</code> object.
 */
class ThreadHolder
{
	private Thread thread;


	/**
	 * Creates a new ThreadHolder object
	 * 
	 * @param thread the thread to be held
	 */
	ThreadHolder(Thread thread)
	{
		this.thread = thread;
	}


	/**
	 * Get method for the <code>Thread</code> object.
	 * 
	 * @return The thread value
	 */
	final synchronized Thread getThread()
	{
		return this.thread;
	}


	/**
	 * Sets the thread to <code>null</code>.
	 */
	final synchronized void clearThread()
	{
		this.thread = null;
	}
}

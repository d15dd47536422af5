package de.zalbenex.common.ufocompact.comm;

/**
 * <p>
 * Handles a failure in the keep-alive mechanism.
 * </p>
 */
public interface IKeepAliveListener
{
	/**
	 * handles keep alive failure.
	 * 
	 * @param inactivityPeriod
	 *            the period of inactivity
	 * @return the failure policy
	 */
	IKeepAliveListener.FAIL_POLICY keepAliveFailed(long inactivityPeriod);

	/**
	 * Tells the keep-alive thread how to continue after a failed keep-alive.
	 */
	enum FAIL_POLICY
	{
		/**
		 * the keep-alive thread keeps running.
		 */
		IGNORE,

		/**
		 * the keep-alive thread is canceled.
		 */
		CANCEL_THREAD;
	}
}

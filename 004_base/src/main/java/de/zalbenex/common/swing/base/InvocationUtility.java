package de.zalbenex.common.swing.base;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class InvocationUtility {
	/* (non-Javadoc) Defines new logger for this class... */
	private static final Logger logger = 
		Logger.getLogger(InvocationUtility.class);
	
	private InvocationUtility() {
	}
	
	/**
	 * Invokes the given <code>runnable</code> as soon as possible:
	 * directly when called on the event dispatch thread, otherwise
	 * waiting for its execution on the event dispatch thread.
	 * @param runnable the runnable to execute
	 */
	public static void invokeASAP(Runnable runnable) {
		// Running directly on the event dispatch thread avoids invokeAndWait, which must not be
		// called from that thread.
		if (EventQueue.isDispatchThread()) {
			runnable.run();
		} else {
			try {
				// Blocks until the runnable has run; an exception it throws is logged, not
				// rethrown to the caller.
				EventQueue.invokeAndWait(runnable);
			} catch (InterruptedException e) {
				// ignored
			} catch (InvocationTargetException e) {
				logger.error(
					"InvokationUtility.invokeASAP(...):", 
					e);
			}
		}
	}
}

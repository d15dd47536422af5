package de.zalbenex.common.swing.base;

/**
 * This interface is used for windows which can be cancelled.
 */
public interface ICancellableWindow {
	/**
	 * Cancels the window 
	 */
	public void cancelWindow();
}

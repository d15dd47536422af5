/*
 * Receives connection events and byte counts that GlobalCommManager reports around each transfer.
 */
package de.zalbenex.common.ufocompact.comm;

public interface ITrafficListener
{
	void connectionOpened(ISingleCommManager.ConnectionTypes connectionType);
	void dataSent(int length);
	/**
	 * Called only when the transfer returns a non-null response.
	 */
	void dataReceived(int length);
	/**
	 * Called on every close request, even when no connection was open.
	 */
	void connectionClosed();
}

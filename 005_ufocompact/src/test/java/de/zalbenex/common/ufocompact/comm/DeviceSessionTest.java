/*
 * Drives one TCP/IP session through the GlobalCommManager singleton against the simulated units of
 * a TestApplicationProvider, then checks that opening a port with no listener fails cleanly. A
 * traffic listener records the length of every frame sent, and that record is how the idle
 * keep-alive ping is detected. Because the manager is a shared singleton, every parameter is set
 * before openConnection, and the listener is removed before the failure case.
 */
package de.zalbenex.common.ufocompact.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Devices;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ReturnCodes;
import de.zalbenex.common.ufocompact.util.CRC16;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/** A device session through the GlobalCommManager with the TCP/IP manager. */
public class DeviceSessionTest
{
	/**
	 * Assigned at the start of the test and stopped in tearDown, which runs even when an assertion
	 * fails.
	 */
	private TestApplicationProvider provider;

	@After
	public void tearDown() throws Exception
	{
		provider.stop();
	}

	@Test(timeout = 30000)
	public void sessionTransfersFramesPingsWhileIdleAndCloses() throws Exception
	{
		provider = TestApplicationProvider.start("--count", "2");
		// A CopyOnWriteArrayList because dataSent is called from the manager's threads, including
		// the keep-alive thread, while the test thread reads the list inside waitFor.
		final List<Integer> sent = new CopyOnWriteArrayList<Integer>();
		ITrafficListener listener = new ITrafficListener()
		{
			public void dataSent(int length) { sent.add(length); }
			public void dataReceived(int length) { }
			public void connectionOpened(ConnectionTypes type) { }
			public void connectionClosed() { }
		};
		GlobalCommManager manager = GlobalCommManager.getInstance();
		manager.addTrafficListener(listener);
		manager.setParameter(Parameters.CONNECTION_TYPE, ConnectionTypes.NETWORK_TCPIP);
		manager.setParameter(Parameters.NETWORK_HOST, "localhost");
		manager.setParameter(Parameters.NETWORK_PORT, provider.portNumber);
		manager.setParameter(Parameters.KEEP_ALIVE, Boolean.TRUE);

		assertEquals(ReturnCodes.SUCCESS, manager.openConnection(false));
		assertEquals(Devices.UFO, manager.checkRemoteDevice());
		// status request: the reply names the master demultiplexer E1
		byte[] reply = manager.transferData(CRC16.addCRC16(new byte[] { (byte) 0xF0, 0, (byte) 0xCC, 1, 0 }), 700, 8);
		// The CRC is checked before the length and byte 5, so a corrupted reply fails here and not
		// on a misleading byte comparison.
		assertTrue(CRC16.checkCRC16(reply));
		assertEquals(8, reply.length);
		assertEquals((byte) 0xE1, reply[5]);
		// idle for five seconds: the keep-alive thread sends its 6-byte ping
		sent.clear();
		assertTrue(TestApplicationProvider.waitFor(8000, () -> sent.contains(6)));
		manager.closeConnection();
		assertFalse(manager.isConnected());
		manager.removeTrafficListener(listener);

		// a port nobody listens on: failure code and the error message, no hang
		int freePort;
		// Binding to port 0 lets the system pick a free port, and try-with-resources closes the
		// socket at once, so nothing listens on it when the manager connects.
		try (ServerSocket socket = new ServerSocket(0))
		{
			freePort = socket.getLocalPort();
		}
		manager.setParameter(Parameters.NETWORK_PORT, freePort);
		assertEquals(ReturnCodes.FAILURE, manager.openConnection(true));
		assertFalse(manager.isConnected());
		// The whole message list is the assertion text, so a failing run shows every message the
		// provider received.
		assertTrue(provider.messages.toString(), provider.messages.get(0).startsWith("The connection to the device could not be opened."));
	}
}

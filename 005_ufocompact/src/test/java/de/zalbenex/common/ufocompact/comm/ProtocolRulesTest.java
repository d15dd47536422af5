/*
 * Checks the framing rules of GlobalCommManager against DemultiplexerStandIn replies that a
 * per-test operator rewrites before they are sent: CRC checking, skipping replies that do not
 * match the request, the flag that ends a ConnectEngine scan, and timeouts. start builds the
 * provider around an overridden answer that logs each request, then passes the reply through the
 * operator. open configures the singleton manager for that provider with keep-alive off, and frame
 * and concat build CRC-terminated frames for the rewritten replies.
 */
package de.zalbenex.common.ufocompact.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.stubs.DemultiplexerStandIn;
import de.zalbenex.common.ufocompact.application.ConnectEngine;
import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ReturnCodes;
import de.zalbenex.common.ufocompact.util.CRC16;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;

/** The protocol rules connections rest on, against a stand-in whose replies are altered on the line. */
public class ProtocolRulesTest
{
	/**
	 * Frame bodies without CRC; each use appends it with CRC16.addCRC16.
	 */
	private static final byte[] STATUS = { (byte) 0xF0, 0, (byte) 0xCC, 1, 0 };
	private static final byte[] PING = { (byte) 0xF0, 0, (byte) 0xC5, 0 };
	private TestApplicationProvider provider;
	/**
	 * Requests as the device saw them, each encoded with byte 2 in the high byte and byte 4 in the
	 * low byte; copy-on-write because answer runs on the simulator's thread.
	 */
	private final List<Integer> requests = new CopyOnWriteArrayList<Integer>();

	@After
	public void tearDown() throws Exception
	{
		provider.stop();
	}

	/** Starts a stand-in of count units whose replies pass through the line before they are sent. */
	private void start(String count, final UnaryOperator<byte[]> line) throws Exception
	{
		provider = TestApplicationProvider.start(new DemultiplexerStandIn("--port", "0", "--count", count)
		{
			@Override
			protected byte[] answer(byte[] request)
			{
				// Example: a request with 0xB8 at byte 2 and 0xE1 at byte 4 is logged as 0xB8E1,
				// the value crcErrorsRejectTheScan counts; a request of four bytes or fewer gets a
				// low byte of 0.
				requests.add(((request[2] & 0xFF) << 8) | (request.length > 4 ? request[4] & 0xFF : 0));
				byte[] reply = super.answer(request);
				// A null reply means no answer and never reaches the operator, so operators can
				// read reply[2] without a null check.
				return reply == null ? null : line.apply(reply);
			}
		});
	}

	private GlobalCommManager open()
	{
		GlobalCommManager manager = GlobalCommManager.getInstance();
		manager.setParameter(Parameters.CONNECTION_TYPE, ConnectionTypes.NETWORK_TCPIP);
		manager.setParameter(Parameters.NETWORK_HOST, provider.hostName);
		manager.setParameter(Parameters.NETWORK_PORT, provider.portNumber);
		// Keep-alive off keeps pings out of the request log and out of the replies a test reads.
		manager.setParameter(Parameters.KEEP_ALIVE, Boolean.FALSE);
		assertEquals(ReturnCodes.SUCCESS, manager.openConnection(false));
		return manager;
	}

	/**
	 * Each int is cut to its low byte before the CRC is appended, so callers can write bytes such
	 * as 0xF0 as plain ints.
	 */
	private static byte[] frame(int... bytes)
	{
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			data[i] = (byte) bytes[i];
		}
		return CRC16.addCRC16(data);
	}

	private static byte[] concat(byte[]... frames)
	{
		byte[] joined = new byte[0];
		for (byte[] frame : frames)
		{
			// The array grows by the frame's length and the frame is copied into the new tail, so
			// frames keep their argument order.
			joined = Arrays.copyOf(joined, joined.length + frame.length);
			System.arraycopy(frame, 0, joined, joined.length - frame.length, frame.length);
		}
		return joined;
	}

	@Test(timeout = 30000)
	public void crcErrorsRejectTheScan() throws Exception
	{
		byte[] ping = CRC16.addCRC16(PING);
		// Flipping one bit after the CRC was computed must make the check fail.
		ping[2] ^= 0x01;
		assertFalse(CRC16.checkCRC16(ping));
		// A two-byte input and null must both be rejected with false rather than an exception.
		assertFalse(CRC16.checkCRC16(new byte[] { 0x12, 0x34 }));
		assertFalse(CRC16.checkCRC16(null));

		// every set-address reply arrives with a broken CRC: three tries, then no demultiplexer
		start("3", reply -> {
			if (reply[2] == (byte) 0xB8)
			{
				// Only the last byte is flipped, so the header still matches the request and only
				// the CRC is wrong.
				reply[reply.length - 1] ^= 0x01;
			}
			return reply;
		});
		new ConnectEngine(false).start();
		assertTrue(TestApplicationProvider.waitFor(10000, () -> !provider.messages.isEmpty()));
		assertTrue(provider.messages.get(0).startsWith("No device was found."));
		assertTrue(provider.infoTexts.contains("The demultiplexer does not answer."));
		assertTrue(provider.carriers.getCarrierControllers().isEmpty());
		// Three tries at the unit, each logged as 0xB8E1 by answer.
		assertEquals(3, requests.stream().filter(r -> r == 0xB8E1).count());
	}

	@Test(timeout = 30000)
	public void uncorrelatedRepliesAreSkipped() throws Exception
	{
		// a foreign frame ahead of the status reply; a ping answered by foreign frames only
		final byte[] foreign = frame(0xE2, 0x20, 0xB3, 0x01, 0x41);
		// Every reply is preceded by a foreign frame, and the ping reply is replaced by three
		// foreign frames with no real reply among them.
		start("1", reply -> reply[2] == (byte) 0xC5 ? concat(foreign, foreign, foreign) : concat(foreign, reply));
		GlobalCommManager manager = open();
		byte[] status = manager.transferData(CRC16.addCRC16(STATUS), 700, 8);
		// The manager drops the leading foreign frame and returns the status reply alone.
		assertArrayEquals(frame(0xF0, 0x20, 0xCC, 0x02, 0x00, 0xE1), status);
		// When only foreign frames arrive, transferData returns null instead of one of them.
		assertNull(manager.transferData(CRC16.addCRC16(PING), 700, 6));
		assertFalse(manager.isCorrelated(CRC16.addCRC16(STATUS), foreign));
		assertTrue(manager.isCorrelated(CRC16.addCRC16(STATUS), new byte[] { 0, 0, 0, 0 }));
	}

	@Test(timeout = 30000)
	public void lastDemultiplexerFlagEndsTheScan() throws Exception
	{
		// three units on the line, but the first one reports itself as the last
		start("3", reply -> reply[2] == (byte) 0xB8 ? frame(0xF0, 0x20, 0xB8, 0x01, 0x01) : reply);
		ConnectEngine engine = new ConnectEngine(false);
		engine.start();
		engine.join(15000);
		assertTrue(TestApplicationProvider.waitFor(10000, () -> !MultiThreadProgress.getInstance().isShowing()));
		assertEquals(1, provider.carriers.getCarrierControllers().size());
		// A single set-address request shows the scan stopped after the first of the three
		// simulated units.
		assertEquals(1, requests.stream().filter(r -> (r >> 8) == 0xB8).count());
		assertTrue(provider.messages.isEmpty());
	}

	@Test(timeout = 30000)
	public void timeoutWithoutReplyRaisesError001() throws Exception
	{
		// no reply to the ping; only a header and one byte of a status reply
		start("1", reply -> reply[2] == (byte) 0xC5 ? null : reply[2] == (byte) 0xCC ? Arrays.copyOf(reply, 5) : reply);
		GlobalCommManager manager = open();
		long start = System.currentTimeMillis();
		try
		{
			// With 0 as the second argument and no reply, the call must end in an IOException
			// starting with "Error 001", within the three seconds checked below.
			manager.transferData(CRC16.addCRC16(PING), 0, 6);
			fail("no reply must time out");
		}
		catch (IOException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error 001"));
		}
		assertTrue(System.currentTimeMillis() - start < 3000);
		// A partial reply is returned as it stands, five bytes failing the CRC check, instead of
		// raising an exception.
		byte[] partial = manager.transferData(CRC16.addCRC16(STATUS), 0, 8);
		assertEquals(5, partial.length);
		assertFalse(CRC16.checkCRC16(partial));
		// the session still answers afterwards
		assertTrue(CRC16.checkCRC16(manager.transferData(frame(0xE1, 0, 0xB3, 0), 700, 11)));
	}
}

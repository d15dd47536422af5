package de.zalbenex.common.ufocompact.comm.dnssd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.stubs.DemultiplexerStandIn;
import de.zalbenex.common.ufocompact.globalproperties.IUFX314ServiceDiscoveryProperties;

import java.io.ByteArrayOutputStream;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jmdns.ServiceInfo;

import org.junit.Test;

public class DiscoveryControllerThreadTest
{
	/** Browse for _ufx314._tcp.local. on the non-loopback interfaces; the stand-in's units are reported and their TXT parsed. */
	@Test
	public void discoveryFindsTheStandInUnits() throws Exception
	{
		String address = NetworkNamespace.address(getClass(), "discoveryFindsTheStandInUnits");
		if (address == null)
			return; // ran inside the namespace

		DemultiplexerStandIn standIn = new DemultiplexerStandIn("--port", "0", "--count", "2", "--mdns", address);
		Thread standInThread = new Thread(standIn, "stand-in");
		standInThread.setDaemon(true);
		standInThread.start();
		try
		{
			// The map is sorted by service name, so the units arrive in name order and the counter
			// below matches unit 1 first.
			Map<String, ServiceInfo> found = discover();
			assertEquals(found.toString(), 2, found.size());
			int unit = 1;
			for (ServiceInfo info : found.values())
			{
				// each unit at the IP it reports: the first at the given address, the next counting up
				assertEquals(address.substring(0, address.lastIndexOf('.') + 1) + unit, info.getHostAddress());
				assertEquals(standIn.getPort(), info.getPort());
				assertArrayEquals(new String[] { "1A", "SN0000000" + unit, "Stand-in demultiplexer " + unit, "255.255.255.0" },
						ServiceInformationUtil.splitServiceString(info.getTextBytes()));
				unit++;
			}
			// a new scan right after reports every service again
			assertEquals(2, discover().size());
		}
		finally
		{
			standIn.close();
		}
	}

	/** Runs a scan until both units are reported (at most 20 s), then cancels it. */
	private static Map<String, ServiceInfo> discover() throws Exception
	{
		final Map<String, ServiceInfo> found = new TreeMap<String, ServiceInfo>();
		final CountDownLatch finished = new CountDownLatch(1);
		DiscoveryControllerThread discovery = new DiscoveryControllerThread(new IServiceDiscoveryDisplayListener()
		{
			// The listener's calls are serialised on the listener object.
			public synchronized void serviceAdded(NetworkInterface networkInterface, ServiceInfo serviceInfo)
			{
				found.put(serviceInfo.getName(), serviceInfo);
			}

			public void initProgressBar(int progressId)
			{
			}

			public void updateProgress(int progressId, int percent)
			{
			}

			public void finishProgressBar(int progressId)
			{
				finished.countDown();
			}
		}, IUFX314ServiceDiscoveryProperties.UFX314_MASTER_SERVICE_TYPE, 3, 20000);
		discovery.start();
		long end = System.currentTimeMillis() + 20000;
		// Polls until both units are found or 20 seconds pass.
		while (found.size() < 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// cancel must end the scan: finishProgressBar counts down the latch, and the await checks
		// that it happens within 5 seconds.
		discovery.cancel();
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		return found;
	}

	/** TXT record: "UFX314_" + group + 4 ignored chars + 10-char serial, then comment and netmask. */
	@Test
	public void txtRecordParsing() throws Exception
	{
		// three strings: group, serial, comment (trimmed), netmask; text before the marker is skipped
		assertArrayEquals(new String[] { "0F", "AB12345678", "Hall 2", "255.255.0.0" },
				ServiceInformationUtil.splitServiceString(txt("x UFX314_0F_00_AB12345678", " Hall 2 ", "255.255.0.0")));
		// two strings: the second is the last field, the comment stays empty
		assertArrayEquals(new String[] { "1A", "SN00000001", "", "255.255.255.0" },
				ServiceInformationUtil.splitServiceString(txt("UFX314_1A_00_SN00000001", "255.255.255.0")));
		// UTF-8 comment
		assertEquals("Büro", ServiceInformationUtil.splitServiceString(txt("UFX314_1A_00_SN00000001", "Büro", "255.255.255.0"))[2]);
		// no marker or a short first string: an exception, as the method's comment says
		for (byte[] bad : new byte[][] { txt("UFX314_1A"), txt("SOMETHING ELSE WITHOUT MARKER") })
		{
			// "UFX314_1A" stops before the ignored chars and the serial; the other string has no
			// marker at all.
			try
			{
				ServiceInformationUtil.splitServiceString(bad);
				fail("accepted " + new String(bad, StandardCharsets.UTF_8));
			}
			catch (RuntimeException expected)
			{
				// as documented
			}
		}
	}

	/**
	 * Each string is written with a one-byte length in front, counted in UTF-8 bytes. Worked
	 * example: "Büro" takes 5 bytes, so the prefix is 5.
	 */
	private static byte[] txt(String... strings)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String s : strings)
		{
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			out.write(b.length);
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}
}

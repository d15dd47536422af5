/*
 * Runs the network helpers against this machine's own interfaces. NetworkInterfaceUtility lists
 * local addresses as strings, IPAddressDetector finds a host address, InetNetmask compares subnets
 * and IpAddressMatcher checks CIDR ranges. The results depend on the host, so the test asserts
 * only what holds wherever loopback exists.
 */
package de.zalbenex.common.java5.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zalbenex.common.java5.javanet.InetNetmask;
import de.zalbenex.common.java5.utils.ipaddress.IPAddressDetector;
import de.zalbenex.common.java5.utils.ipaddress.IpAddressMatcher;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;

/** The network helpers on this machine's own interfaces. */
public class NetworkInterfaceUtilityTest {

	@Test
	public void localAddressesAreFoundAndMatchTheirOwnSubnet() throws Exception {
		final List all = NetworkInterfaceUtility.getInstance().getLocalIPAddresses(true);
		assertTrue(all.toString(), all.contains("127.0.0.1"));
		// without loopback-only interfaces 127.0.0.1 is gone (null when nothing else is left)
		final List withoutLoopback = NetworkInterfaceUtility.getInstance().getLocalIPAddresses(false);
		assertTrue(withoutLoopback == null || !withoutLoopback.contains("127.0.0.1"));

		assertNotNull(IPAddressDetector.detectHostIPAddressString());

		final InetNetmask mask = InetNetmask.createNetmask(InetAddress.getByName("255.0.0.0"));
		assertTrue(mask.sameSubNet(InetAddress.getByName("127.0.0.1"), InetAddress.getByName("127.8.9.10")));
		assertFalse(mask.sameSubNet(InetAddress.getByName("127.0.0.1"), InetAddress.getByName("10.0.0.1")));

		if (withoutLoopback != null) {
			for (Object ip : withoutLoopback) {
				// Addresses with a colon are IPv6 and are skipped, because the checks use IPv4
				// prefix lengths.
				if (((String) ip).indexOf(':') < 0) {
					// an own IPv4 address is reachable from this host, within /32 and within /24
					assertTrue(ip.toString(), IpAddressMatcher.isReachableFromLocalHost((String) ip, "/32"));
					assertTrue(new IpAddressMatcher(ip + "/24").isReachable((String) ip));
				}
			}
		}
	}
}

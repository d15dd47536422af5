/*
 * Pins the validation rules of IPAddressUtil for IPv4 text, ports, host names and wildcard
 * networks, its IPv6 literal check, its subnet helpers, IpAddressMatcher with CIDR masks, and
 * InetNetmask. Each test builds its own values; the only lookups are literal parses, which need no
 * name resolution.
 */
package de.zalbenex.common.java5.utils.ipaddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.javanet.InetNetmask;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.Test;

/** The validation and subnet rules behind the network helpers. */
public class IPAddressUtilTest {

	@Test
	public void ipPortHostAndNetworkStrings() {
		assertTrue(IPAddressUtil.checkForValidIP("192.168.0.255"));
		// Wrong part counts, values outside 0 to 255, a leading zero as in "082", letters and
		// empty parts are all refused.
		for (String bad : new String[] { null, "1.2.3", "1.2.3.4.5", "1.2.3.256", "1.2.3.-1", "99.082.1.2", "a.b.c.d",
				"1..2.3", "1.2.3.4.", ".1.2.3.4" }) {
			assertFalse(bad, IPAddressUtil.checkForValidIP(bad));
		}
		// The port is optional, and 0 is in range.
		assertTrue(IPAddressUtil.checkForValidIpAndPort("10.0.0.1:0"));
		assertTrue(IPAddressUtil.checkForValidIpAndPort("10.0.0.1"));
		// 65536 is above the port range; an empty port, a missing address, a non-numeric port, an
		// IPv6 literal and a three-part address are refused.
		for (String bad : new String[] { "10.0.0.1:65536", "10.0.0.1:", ":80", "10.0.0.1:x", "::1", "10.0.0:80" }) {
			assertFalse(bad, IPAddressUtil.checkForValidIpAndPort(bad));
		}
		assertTrue(IPAddressUtil.checkForValidHost("host.example"));
		// Empty labels, a leading colon and a trailing dot make a host invalid.
		for (String bad : new String[] { null, "", ".host", ":host", "host.", "a..b" }) {
			assertFalse(bad, IPAddressUtil.checkForValidHost(bad));
		}
		// A network is written with "*" as its last part; a complete address is not accepted.
		assertTrue(IPAddressUtil.checkForValidNetwork("192.168.1.*"));
		assertFalse(IPAddressUtil.checkForValidNetwork("192.168.1.0"));
		assertFalse(IPAddressUtil.checkForValidNetwork("1921.168.100.*"));
		// A non-numeric part is parsed as 0 instead of failing, while a missing part gives null.
		assertArrayEquals(new byte[] { (byte) 255, 0, 0, 0 }, IPAddressUtil.parseIPAddress("255.x.0.0"));
		assertNull(IPAddressUtil.parseIPAddress("1.2.3"));
		// Only literal addresses are converted; a host name gives null.
		assertNull(IPAddressUtil.convertIP("localhost"));
		assertEquals("10.1.2.3", IPAddressUtil.convertIP("10.1.2.3").getHostAddress());
	}

	@Test
	public void literalsAndLookups() throws Exception {
		// Compressed forms, a zone id after "%", an embedded IPv4 tail and all eight groups are
		// accepted.
		for (String ok : new String[] { "::", "::1", "1::2", "fe80::1%eth0", "::ffff:1.2.3.4", "1:2:3:4:5:6:7:8" }) {
			assertTrue(ok, IPAddressUtil.isIPv6LiteralAddress(ok));
		}
		// A single leading colon, two "::", a trailing colon, five hex digits, nine groups, seven
		// groups without "::", an empty zone, a short IPv4 tail and a non-hex digit are refused.
		for (String bad : new String[] { ":1::2", "1::2::3", "1:2:", "12345::", "1:2:3:4:5:6:7:8:9", "1:2:3:4:5:6:7", "fe80::1%",
				"::1.2.3", "g::1" }) {
			assertFalse(bad, IPAddressUtil.isIPv6LiteralAddress(bad));
		}
		assertTrue(IPAddressUtil.isIPv4LiteralAddress("0.0.0.0"));
		assertFalse(IPAddressUtil.isIPv4LiteralAddress("1.2.3.4."));
		assertEquals(InetAddress.getByName("::1"), IPAddressUtil.getByAddressOrNull("::1"));
		assertNull(IPAddressUtil.getByAddressOrNull(null));
		try {
			// Null gives null, but a host name throws UnknownHostException instead.
			IPAddressUtil.getByAddressOrNull("localhost");
			fail("a host name is no literal");
		} catch (UnknownHostException expected) {
			// expected
		}
	}

	@Test
	public void subnetsAndMatching() throws Exception {
		final Inet4Address broadcast = (Inet4Address) InetAddress.getByName("192.168.1.255");
		final Inet4Address network = (Inet4Address) InetAddress.getByName("192.168.1.0");
		// With /24 the host bits are the last octet, 255 is all ones; with /16 the third octet 1
		// is not.
		assertTrue(IPAddressUtil.areAllHostBitsSet(broadcast, (short) 24));
		assertFalse(IPAddressUtil.areAllHostBitsSet(broadcast, (short) 16));
		assertTrue(IPAddressUtil.areAllHostBitsUnset(network, (short) 24));
		assertFalse(IPAddressUtil.areAllHostBitsUnset(broadcast, (short) 24));
		assertTrue(IPAddressUtil.checkReachability("10.1.2.3", "255.255.0.0", "10.1.200.1", "255.255.0.0"));
		assertFalse(IPAddressUtil.checkReachability("10.1.2.3", "255.255.255.0", "10.1.200.1", "255.255.255.0"));
		// A three-part mask is malformed, so the check is false.
		assertFalse(IPAddressUtil.checkReachability("10.1.2.3", "255.255.0", "10.1.200.1", "255.255.0.0"));

		assertTrue(new IpAddressMatcher("10.16.0.0/12").isReachable("10.31.255.255"));
		assertFalse(new IpAddressMatcher("10.16.0.0/12").isReachable("10.32.0.0"));
		// Without a mask the address must match exactly.
		assertTrue(new IpAddressMatcher("10.1.2.3").isReachable("10.1.2.3"));
		assertFalse(new IpAddressMatcher("10.1.2.3").isReachable("10.1.2.4"));
		// An IPv4 pattern never matches an IPv6 address.
		assertFalse(new IpAddressMatcher("10.0.0.0/8").isReachable("::1"));
		assertTrue(new IpAddressMatcher(InetAddress.getByName("fd00::"), "/64").isReachable("fd00::5"));
		try {
			new IpAddressMatcher("10.0.0.0/x");
			fail("mask must be numeric");
		} catch (IllegalArgumentException expected) {
			// expected
		}

		assertNull(InetNetmask.createNetmask(InetAddress.getByName("255.0.255.0")));
		// An IPv4 and an IPv6 address are never in the same subnet.
		assertFalse(InetNetmask.createNetmask(InetAddress.getByName("255.0.0.0")).sameSubNet(InetAddress.getByName("10.0.0.1"),
				InetAddress.getByName("::1")));
	}
}

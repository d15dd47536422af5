package de.zalbenex.common.java5.utils.ipaddress;

import de.zalbenex.common.java5.io.NetworkInterfaceUtility;
import de.zalbenex.common.java5.utils.stringvalidator.SimpleCharacterValidator;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class contains several utility methods, including some for Network calculations taking the IP address and
 * a given netmask as input.
 * After calculation of the bitmask derived from the netmask it is possible to check the IP address if all Host Part bits
 * are set or unset.
 * </p>
 *
 * @see  java.net.InetAddress
 * @see  java.net.UnknownHostException
 * @see  java.net.MalformedURLException
 * @see  de.zalbenex.common.java5.io.NetworkInterfaceUtility
 */
public final class IPAddressUtil
{
	// class variables
	private static final Logger LOGGER = Logger.getLogger(IPAddressUtil.class);

	// Constructor
	/**
	 * Hidden contructor (important when used for utilities)
	 */
	private IPAddressUtil()
	{

	}

	// public methods
	/**
	 * checks if all host bits in the given IP address/subnet mask are set.
	 *
	 * @param xipAddress       the IP address to check
	 * @param xsubnetMaskValue the subnet mask to apply
	 * @return <code>boolean</code> true if all host bits are set
	 */
	public static boolean areAllHostBitsSet(final Inet4Address xipAddress, final short xsubnetMaskValue)
	{
		// calculate bitmask from subnet
		int bitmask = 0x80000000;
		// The signed shift copies the top bit, so each step adds one network bit. For 24, 23
		// shifts turn 0x80000000 into 0xFFFFFF00.
		for (int i = xsubnetMaskValue - 1; i > 0; i--)
		{
			bitmask >>= 1;
		}

		int bitmaskMask = ~bitmask;

		// apply the mask on the IP address
		int ip = ByteBuffer.wrap(xipAddress.getAddress()).getInt();

		boolean result;
		// True only if every host bit is one, e.g. the broadcast address of the subnet.
		if ((ip & bitmaskMask) == bitmaskMask)
		{
			result = true; // host is ambiguous or broadcast
		}
		else
		{
			result = false; // host is ok
		}

		return result;
	}

	/**
	 * checks if all host bits in the given IP address/subnet mask are unset.
	 *
	 * @param xipAddress       the IP address to check
	 * @param xsubnetMaskValue the subnet mask to apply
	 * @return <code>boolean</code> true if all host bits are unset
	 */
	public static boolean areAllHostBitsUnset(final Inet4Address xipAddress, final short xsubnetMaskValue)
	{
		// calculate bitmask from subnet
		int subnetMaskInt = 0x80000000;
		// Same derivation as in areAllHostBitsSet: the mask value is the number of leading one
		// bits, built by sign-extending shifts.
		for (int i = xsubnetMaskValue - 1; i > 0; i--)
		{
			subnetMaskInt >>= 1;
		}

		int bitmask = ~subnetMaskInt;

		// apply the mask on the ip address
		int ip = ByteBuffer.wrap(xipAddress.getAddress()).getInt();

		boolean result;
		if ((ip & bitmask) == 0x00000000)
		{
			result = true; // host is the network address
		}
		else
		{
			result = false; // host is ok
		}

		return result;
	}

	/**
	 * Will check a host/domain for
	 * <ul>
	 * <li>having at least one char</li>
	 * <li>starting with "." or ":"</li>
	 * <li>ending with "."</li>
	 * <li>containing ".."</li>
	 * </ul>
	 *
	 * @param xipOrHost <code>String</code> to be checked as host/domain
	 * @return <code>boolean</code> true if it seems to be a valid host
	 * @see IPAddressUtil#checkForValidIP(String)
	 */
	public static boolean checkForValidHost(final String xipOrHost)
	{
		boolean result = true;

		if (xipOrHost == null)
		{
			result = false;
		}
		else if (xipOrHost.length() <= 0)
		{
			result = false;
		}
		else if ((xipOrHost.charAt(0) == '.') || (xipOrHost.charAt(0) == ':') || xipOrHost.endsWith(".") || xipOrHost.contains(".."))
		{
			result = false;
		}
		else
		{
			try
			{
				// The URL is built only so its constructor can reject the host. A
				// MalformedURLException marks the string invalid, and the object is discarded.
				new URL("ftp", xipOrHost, "index.html");
			}
			catch (MalformedURLException e)
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * checks if the IP is a valid IP, based on the number values of the IP address
	 *
	 * @param xipAddress the ip to check
	 * @return <code>boolean</code> true if IP is a valid IP
	 * @see IPAddressUtil#checkForValidHost(String)
	 */
	public static boolean checkForValidIP(final String xipAddress)
	{
		if (xipAddress == null)
		{
			return false;
		}

		// Dots are the only separators. Each group must be decimal, may start with 0 only if it is
		// a single digit, and must lie within 0..255. The tokenizer skips empty groups, so a
		// leading, trailing or doubled dot is refused here.
		if (xipAddress.startsWith(".") || xipAddress.endsWith(".") || xipAddress.contains(".."))
		{
			return false;
		}
		StringTokenizer st = new StringTokenizer(xipAddress, ".");
		int groupCount = 0;

		while (st.hasMoreTokens())
		{
			groupCount += 1;

			String nr = st.nextToken();

			if ((nr.length() > 1) && (nr.charAt(0) == '0'))
			{
				// reject IPs with leading zero e.g. 99.082.1.2
				return false;
			}

			int groupInt;

			try
			{
				groupInt = Integer.parseInt(nr);
			}
			catch (NumberFormatException e)
			{
				return false;
			}

			// The negative check catches groups such as "-1", which parseInt accepts.
			if ((groupInt < 0) || (groupInt > 255))
			{
				return false;
			}
		}

		// Exactly four groups are required: "1.2.3" and "1.2.3.4.5" both fail.
		if (groupCount == 4)
		{
			return true;
		}

		return false;
	}

	/**
	 * Will check one of:
	 * <ul>
	 * <li>an IP (v4)</li>
	 * <li>an IP:Port</li>
	 * </ul>
	 *
	 * @param xipAndPort <code>String</code> simple IP or IP and Port (IPv4 only).
	 * @return <code>boolean</code> <code>true</code> if it seems to be an IP (and optional Port)
	 */
	public static boolean checkForValidIpAndPort(final String xipAndPort)
	{
		if (xipAndPort == null)
		{
			return false;
		}

		int pos = xipAndPort.indexOf(':');

		if (pos < 0)
		{
			return checkForValidIP(xipAndPort);
		}

		if ((pos == 0) || (pos == (xipAndPort.length() - 1)))
		{
			return false;
		}

		if (xipAndPort.lastIndexOf(':') != pos)
		{
			// more than one colon (e.g. IPv6) is rejected
			return false;
		}

		String address = xipAndPort.substring(0, pos);
		boolean correct = checkForValidIP(address);

		if (correct)
		{
			String port = xipAndPort.substring(pos + 1);
			int portNumber;

			try
			{
				// A port outside int range throws here and is treated like non-digits.
				portNumber = Integer.parseInt(port);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			// Port 0 counts as valid; anything above 65535 does not.
			correct = checkForValidPort(portNumber);
		}

		return correct;
	}

	/**
	 * checks if the passed network String is a valid network, based on fixed defined values
	 *
	 * @param xnetworkString string representation of a network
	 * @return <code>boolean</code> true if the passed network String is a valid network string
	 */
	public static boolean checkForValidNetwork(final String xnetworkString)
	{
		if ((xnetworkString == null) || !xnetworkString.endsWith(".*"))
		{
			return false;
		}

		// The pattern demands three dot-separated digit groups and a final ".*", e.g.
		// "192.168.1.*".
		if (!SimpleCharacterValidator.validateString(xnetworkString, "[0-9]*\\.[0-9]*\\.[0-9]*\\.\\*", 13, false, null))
		{
			return false;
		}

		return true;
	}

	/**
	 * checks if the passed port value is a valid port value.
	 *
	 * @param xport the port value
	 * @return <code>boolean</code> true if port value is valid
	 */
	public static boolean checkForValidPort(final int xport)
	{
		// check if port is 0-65535
		if ((xport < 0) || (xport > 65535))
		{
			return false;
		}

		return true;
	}

	/**
	 * Checks if two hosts are in the same network by comparing the first four bytes of both addresses, each one
	 * masked with its own netmask.
	 *
	 * @param xdestinationIP    source host
	 * @param xdestinationMask  source net mask
	 * @param xcomparisonIP     comparison host
	 * @param xcomparisonMask   comparison mask
	 * @return boolean <code>true</code> if ipA and ipB are in the same subnet
	 * @deprecated the netmasks are applied byte by byte and only to the first four bytes of the addresses.
	 */
	@Deprecated
	public static boolean checkReachability(final String xdestinationIP, final String xdestinationMask, final String xcomparisonIP, final String xcomparisonMask)
	{
		try
		{
			// Validate source host
			InetAddress sourceHost = InetAddress.getByName(xdestinationIP);

			// getByName may perform a DNS lookup for host names. A failed lookup comes as
			// UnknownHostException, caught below.
			if (sourceHost == null)
			{
				return false;
			}

			// Validate comparison host
			InetAddress comparisonHost = InetAddress.getByName(xcomparisonIP);

			if (comparisonHost == null)
			{
				return false;
			}

			byte[] xIpAdressesBytes = sourceHost.getAddress();
			byte[] xNetmaskBytes = parseIPAddress(xdestinationMask);
			byte[] yIpAdressesBytes = comparisonHost.getAddress();
			byte[] yNetmaskBytes = parseIPAddress(xcomparisonMask);

			// parseIPAddress returns null unless the mask has exactly four dot-separated parts.
			if ((xNetmaskBytes == null) || (yNetmaskBytes == null))
			{
				return false;
			}

			boolean networkReachable = true;

			// Stops at the first differing byte. Both sides are cast to byte, so a masked 255
			// compares as -1 on each side.
			for (int i = 0; ((i < 4) && networkReachable); i++)
			{
				byte result1Ka = (byte) (xIpAdressesBytes[i] & xNetmaskBytes[i]);
				byte result2Ka = (byte) (yIpAdressesBytes[i] & yNetmaskBytes[i]);

				if (result1Ka != result2Ka)
				{
					networkReachable = false;
				}
			}

			return networkReachable;

		}
		catch (UnknownHostException e)
		{
			return false;
		}
		catch (SecurityException e)
		{
			return false;
		}
	}

	/**
	 * Checks the destination IP against every local IP address of this machine, applying the given mask to both
	 * addresses.
	 *
	 * @param xdestinationIP the destination IP of the destination server to check
	 * @param xsourceMask    the source mask to apply
	 * @return <code>boolean</code> true if the destination IP is in the same network as one of the local IP addresses
	 * @deprecated the same mask is applied to the destination and to each local address, so this is no real
	 * reachability check.
	 */
	@Deprecated
	public static boolean checkReachabilityFromLocal(final String xdestinationIP, final String xsourceMask)
	{
		boolean result = false;

		// Each local address is paired with the same mask as the destination.
		List ipAdresses = NetworkInterfaceUtility.getInstance().getLocalIPAddresses(false);

		// The loop ends at the first local address found in the same masked network.
		for (Iterator iterator = ipAdresses.iterator(); iterator.hasNext() && !result;)
		{
			String actualDestinationIP = (String) iterator.next();

			result = checkReachability(xdestinationIP, xsourceMask, actualDestinationIP, xsourceMask);
		}

		return result;
	}

	/**
	 * converts an IP given as String to an InetAddress instance. if the IP is not a valid IP, no instance is created and
	 * <code>null</code> is returned.
	 *
	 * @param xipAddress the IP to convert to InetAddress
	 * @return java.net.InetAddress instance representing the IP
	 * @see IPAddressUtil#checkForValidIP(String)
	 */
	public static InetAddress convertIP(final String xipAddress)
	{
		// Validating first means only dotted IPv4 literals reach getByName, so no name lookup is
		// attempted.
		if (!checkForValidIP(xipAddress))
		{
			// not a valid IP
			return null;
		}

		InetAddress result = null;

		try
		{
			result = InetAddress.getByName(xipAddress);
		}
		catch (UnknownHostException e)
		{
			LOGGER.error("IPAddressUtil.convertIP(...): Unable to convert IP address to InetAddress instance! IP to convert: " + xipAddress, e);
		}

		return result;
	}

	/**
	 * Retrieves the
	 * {@link InetAddress} for a given string representation of a numerical address. Uses {@link InetAddress#getByName(String)}.
	 *
	 * @param xipAddress a {@link String} representation of a numerical address (IPv4 or IPv6 literal)
	 * @return an InetAddress that represents the supplied IP, or <code>null</code> if <code>null</code> is passed.
	 * @throws UnknownHostException is thrown in the following cases:
	 *                              <ul>
	 *                              <li>if the specified ip is neither a valid IPv4 literal nor a valid IPv6 literal,</li>
	 *                              <li>if no IP address for the host could be found, or</li>
	 *                              <li>if a literal IP address was specified
	 *                              and the IP address was not validated,</li>
	 *                              </ul>
	 * @see InetAddress#getByName(String)
	 */
	public static InetAddress getByAddressOrNull(final String xipAddress) throws UnknownHostException
	{
		if (xipAddress == null)
		{
			return null;
		}

		// check plausibility of ip address string
		if (IpLiteralValidator.isIPv4Literal(xipAddress) || IpLiteralValidator.isIPv6Literal(xipAddress))
		{
			// Only literals get here, so getByName just parses them instead of resolving a name.
			return InetAddress.getByName(xipAddress);
		}
		// Null returns null above, but any non-literal string, including a host name, ends here.
		throw new UnknownHostException(xipAddress + "is neither a valid IPV4-Address nor is it a valid IPV6-Address.");
	}

	/**
	 * Retrieves the
	 * {@link InetAddress} for a given hostname. Uses {@link InetAddress#getByName(String)}.
	 *
	 * @param xhostname a name of the host
	 * @return an {@link InetAddress} that represents the supplied host, or <code>null</code> if <code>null</code> is passed.
	 * @throws UnknownHostException is thrown in the following cases:
	 *                              <ul>
	 *                              <li>if no IP address for the host could be found, or</li>
	 *                              <li>the host cannot be parsed (@see {@link InetAddress#getByName(String)})</li>
	 *                              </ul>
	 * @see InetAddress#getByName(String)
	 */
	public static InetAddress getByNameOrNull(final String xhostname) throws UnknownHostException
	{
		if (xhostname == null)
		{
			return null;
		}
		// Unlike getByAddressOrNull, host names are accepted and may be resolved through DNS.
		return InetAddress.getByName(xhostname);
	}

	/**
	 * Checks if the given address is an IPV4 Literal. This means
	 * <ul>
	 * <li>the passed String is not null and not empty,</li>
	 * <li>the String contains four decimal parts which respectively have values between 0 and 255,</li>
	 * <li>the string is separated by single dots '.'</li>
	 * </ul>
	 *
	 * @param xaddress the String to be validated.
	 * @return <code>true</code> if and only if the given String matches the described pattern.
	 */
	public static boolean isIPv4LiteralAddress(final String xaddress)
	{
		return IpLiteralValidator.isIPv4Literal(xaddress);
	}

	/**
	 * Checks if the given address is an IPV6 Literal. This means
	 * <ul>
	 * <li>the passed String is not null and has at least two characters,</li>
	 * <li>the String contains IPv6 parts in optional compressed notation</li>
	 * <li>the String may end with a scope id after '%'</li>
	 * </ul>
	 *
	 * @param xaddress the String to be validated.
	 * @return <code>true</code> if and only if the given String matches the described pattern.
	 */
	public static boolean isIPv6LiteralAddress(final String xaddress)
	{
		return IpLiteralValidator.isIPv6Literal(xaddress);
	}

	/**
	 * parses a IP address into a byte array representation.
	 *
	 * @param xIPAddress the string representation of the IP address
	 * @return byte[] byte array representation of the IP
	 * @see IPAddressUtil#checkForValidIP(String)
	 * @see IPAddressUtil#convertIP(String)
	 */
	public static byte[] parseIPAddress(final String xIPAddress)
	{
		if (xIPAddress == null)
		{
			return null;
		}

		StringTokenizer st = new StringTokenizer(xIPAddress, ".");

		// Tokens are split on dots only; any count other than four is rejected and logged.
		if (st.countTokens() != 4)
		{
			LOGGER.error("IPAddressUtil.parseIPAddress(...): Tried to parse invalid IP address: " + xIPAddress);
			return null;
		}

		byte[] result = new byte[4];

		int index = 0;
		while (st.hasMoreTokens())
		{
			String current = st.nextToken();
			try
			{
				// The int is narrowed to a byte, so 255 is stored as -1 with the bit pattern 0xFF.
				result[index] = (byte) Integer.parseInt(current);
			}
			catch (NumberFormatException e)
			{
				// A non-numeric part becomes 0 instead of failing the whole address, e.g.
				// "255.x.0.0" yields 255.0.0.0.
				result[index] = 0x00;
			}
			index++;
		}
		return result;
	}

}

package de.zalbenex.common.java5.utils.ipaddress;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Matches IP addresses against an address with an optional netmask in CIDR notation.<br/>
 * Without a netmask, addresses are compared for equality.</p>
 * <p>Instances are immutable after construction.</p>
 */
public class IpAddressMatcher
{

	// class variables
	private static final Logger LOGGER = Logger.getLogger(IpAddressMatcher.class);

	// instance variables
	/**
	 * this holds the netmask which is used during reachability calculation, -1 if none was given
	 */
	private final int netmask;
	/**
	 * holds the address which is used as the destination to calculate the reachability
	 */
	private final InetAddress address;

	/**
	 * <p>This method checks if the given destination is reachable from any of the networks available on the current host.
	 * It retrieves all ip addresses of the local non-loopback network interfaces and checks each of them against the
	 * destination address restricted by the given netmask.</p>
	 * <p>The Netmask has to be provided in cidr notation.</p>
	 *
	 * @param xdestination A string representation of the destination, can be an IP or Host Name
	 * @param xNetmask     a netmask in CIDR notatoin like "/24" for IpV4 or "/64" for IpV6
	 * @return <code>true</code> if <em>any</em> of the local addresses matches reachability calculation with the destination,
	 * returns <code>false</code> otherwise.
	 * @throws IllegalArgumentException if the destination cannot be resolved or the netmask is invalid
	 */
	public static boolean isReachableFromLocalHost(final String xdestination, final String xNetmask)
	{
		// collect the addresses of the local network interfaces
		List<NetworkInterface> networkInterfaces = listNetworkInterfaces(false);

		// Stays null when no interface was found. The method then returns false without resolving
		// the destination.
		List<String> ipAddresses;

		if (networkInterfaces == null || networkInterfaces.isEmpty())
		{
			LOGGER.error("NetworkInterfaceUtility.getLocalIPAddresses(...): No network interfaces found.");
			ipAddresses = null;
		}
		else
		{
			List<String> localIPAddresses = new ArrayList<String>();
			{
				for (NetworkInterface iface : networkInterfaces)
				{
					for (Enumeration iPAddressEnum = iface.getInetAddresses(); iPAddressEnum.hasMoreElements();)
					{
						InetAddress addr = (InetAddress) iPAddressEnum.nextElement();
						// Every address of each kept interface is collected, IPv4 and IPv6 alike.
						// A loopback address sharing an interface with a non-loopback one is kept
						// too.
						localIPAddresses.add(addr.getHostAddress());
					}
				}
			}
			ipAddresses = localIPAddresses;
		}

		// check each local ip address against the destination
		if (ipAddresses != null)
		{
			// The destination is resolved once, before the loop. An unresolvable destination or a
			// non-numeric mask throws IllegalArgumentException out of this method. xNetmask must
			// carry its own '/', e.g. "/24".
			IpAddressMatcher ipChecker = new IpAddressMatcher(resolveAddress(xdestination).getHostAddress() + xNetmask);
			for (Iterator iterator = ipAddresses.iterator(); iterator.hasNext(); /* next done below */)
			{
				String actualSourceIP = (String) iterator.next();
				try
				{
					// check if connection from localAddress to destinationAddress is possible
					if (ipChecker.isReachable(actualSourceIP))
					{
						return true;
					}
				}
				catch (Exception e)
				{
					// A local address that cannot be checked is logged and skipped, so the
					// remaining ones are still tried.
					LOGGER.error("unable to check address '" + actualSourceIP + "'", e);
				}
			}
		}

		// no matching host found.
		return false;
	}

	/**
	 * returns always an object (or throws an exception)
	 *
	 * @param xhostnameOrAddress the host name to resolve
	 * @return the resolved address
	 * @throws IllegalArgumentException when xhostnameOrAddress is not resolvable.
	 */
	private static InetAddress resolveAddress(final String xhostnameOrAddress)
	{
		try
		{
			return InetAddress.getByName(xhostnameOrAddress);
		}
		catch (UnknownHostException e)
		{
			// Turns the checked UnknownHostException into an unchecked one, so the constructors
			// and isReachable need no throws clause.
			throw new IllegalArgumentException("Failed to parse address" + xhostnameOrAddress, e);
		}
	}

	/**
	 * Creates a matcher for the given host and its netmask
	 *
	 * @param xaddress    the host
	 * @param xCidrNotatedNetmask the netmask in cidr form (e.g. "/24") or the empty string.
	 * @throws IllegalArgumentException if the netmask is not numerical
	 * @see {@link #IpAddressMatcher(String)}
	 */
	public IpAddressMatcher(final InetAddress xaddress, final String xCidrNotatedNetmask)
	{
		// The mask is appended verbatim, so it must start with '/' (e.g. "/24") or be empty. The
		// address is resolved again from its text form.
		this(xaddress.getHostAddress() + xCidrNotatedNetmask);
	}

	/**
	 * number parsing and address resolution of the content within xCidrnotatedAddressAndMask<br/>
	 * If no '/' follows the address, no {@link #netmask} is used and only the {@link #address} is resolved.
	 *
	 * @param xCidrnotatedAddressAndMask the address, optionally followed by '/' and the netmask size
	 * @throws IllegalArgumentException if the maskSize is not numerical or the address cannot be resolved
	 * @see {@link #resolveAddress(String)}
	 */
	public IpAddressMatcher(final String xCidrnotatedAddressAndMask)
	{
		String ipAddress = xCidrnotatedAddressAndMask;
		int slash = xCidrnotatedAddressAndMask.indexOf('/');
		// A slash at index 0 is not taken as a mask separator; the whole string is then resolved
		// as the address.
		final boolean hasCidr = slash > 0;
		if (hasCidr)
		{
			String[] split = ipAddress.split("/");
			ipAddress = split[0];
			try
			{
				this.netmask = Integer.parseInt(split[1]);
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("Invalid netmask", e);
			}
		}
		else
		{
			// -1 marks "no mask" and makes isReachable compare the addresses for equality.
			this.netmask = -1;
		}
		this.address = resolveAddress(ipAddress);
	}

	/**
	 * if no cidr blocks are passed in the method, then simple calculation is used resulting in a test if
	 * hosts have the same address.
	 *
	 * @param xhost    the hostname, which might be a literal, resolvable hostname or null.
	 * @param xNetmask the empty string or a cidr netmask
	 * @throws IllegalArgumentException in one of the following cases:
	 *                                  <ul>
	 *                                  <li>if no address could be parsed from the given host string</li>
	 *                                  <li>if the netmask is not numerical</li>
	 *                                  </ul>
	 *                                  delegated from {@link #IpAddressMatcher(String)}
	 * @see {@link #resolveAddress(String)}
	 * @see {@link #IpAddressMatcher(String)}
	 */
	public IpAddressMatcher(final String xhost, final String xNetmask)
	{
		this(resolveAddress(xhost).getHostAddress() + xNetmask);
	}

	/**
	 * Checks the given xaddress if it can be reached by the {@link #address} using the
	 * netmask {@link #netmask} or a simple comparison of the two hosts
	 *
	 * @param xaddress The address which needs to be compared to the given one.
	 * @return <code>true</code> if the addresses match.
	 * @throws IllegalArgumentException when xaddress is not resolvable (see also {@link #resolveAddress(String)})
	 */
	public boolean isReachable(final String xaddress)
	{
		InetAddress addressToCheckReachability = resolveAddress(xaddress);

		// Compares concrete classes, so an IPv4 address never matches an IPv6 one, whatever the
		// mask.
		if (!this.address.getClass().equals(addressToCheckReachability.getClass()))
		{
			return false; // They are not both v4 or both v6
		}
		else if (this.netmask < 0)
		{
			return addressToCheckReachability.equals(this.address);
		}

		byte[] candidateAddress = addressToCheckReachability.getAddress();
		byte[] networkAddress = this.address.getAddress();

		// One byte per started group of 8 mask bits: /20 needs 3 bytes, and so does /24.
		byte[] netmask = new byte[(this.netmask / 8) + ((this.netmask % 8 == 0) ? 0 : 1)];

		int bytesFilled = (this.netmask % 8 == 0) ? netmask.length : netmask.length - 1;
		Arrays.fill(netmask, 0, bytesFilled, (byte) 0xff);

		if (this.netmask % 8 != 0)
		{
			// Builds the partial last byte. For /20 the remaining 4 bits give ((1<<4)-1)<<4 =
			// 0xF0, so the mask is FF FF F0.
			int lastByter = ((1 << this.netmask % 8) - 1) << (8 - this.netmask % 8);
			netmask[netmask.length - 1] = (byte) lastByter;
		}

		// Only the bytes covered by the mask are compared; later bytes are ignored.
		for (int i = 0; i < netmask.length; i++)
		{
			if ((candidateAddress[i] & netmask[i]) != (networkAddress[i] & netmask[i]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 *
	 * @param xuseLoopbackInterface value to indicate if loopback interfaces shall also be included in the final list.
	 * If this flag is <code>false</code>, interfaces without any non-loopback address are removed.
	 *
	 * @return <p>A list of network interfaces found on the local host.<br/>
	 * This method will not throw exceptions, but return <code>null</code> if the interfaces cannot be discovered.</p>
	 * @see NetworkInterface
	 * @see NetworkInterface#getNetworkInterfaces()
	 */
	private static List listNetworkInterfaces(final boolean xuseLoopbackInterface)
	{
		// return all networkInterfaces explicetly.
		Enumeration allNetworkInterfaces;
		try
		{
			allNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
		}
		catch (SocketException e)
		{
			LOGGER.error("Unable to discover network interfaces!", e);
			return null;
		}

		List result = new ArrayList();

		// Add all network interfaces to result-List
		while (allNetworkInterfaces.hasMoreElements())
		{
			// Copied into a list so interfaces can be removed through the iterator below.
			result.add(allNetworkInterfaces.nextElement());
		}

		if (xuseLoopbackInterface)
		{
			// include loopback addresses
			return result;
		}

		// remove all interfaces without a non-loopback address
		for (Iterator iterator = result.iterator(); iterator.hasNext(); /* removal is inside */)
		{
			NetworkInterface networkInterface = (NetworkInterface) iterator.next();

			boolean hasNonLoopbackAddress = false;
			// Stops at the first non-loopback address. An interface without any address also
			// counts as loopback-only and is removed.
			for (Enumeration hostEnum = networkInterface.getInetAddresses(); !hasNonLoopbackAddress && hostEnum.hasMoreElements();)
			{
				InetAddress currentHostAddress = (InetAddress) hostEnum.nextElement();
				hasNonLoopbackAddress = !currentHostAddress.isLoopbackAddress();
			}

			if (!hasNonLoopbackAddress)
			{
				iterator.remove();
			}
		}

		return result;
	}

}

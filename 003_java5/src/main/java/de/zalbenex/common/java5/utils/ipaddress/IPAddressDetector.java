package de.zalbenex.common.java5.utils.ipaddress;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * <p>
 * Utility that detects the hosts IP address in the local network.
 * </p>
 */
public final class IPAddressDetector
{
	// class variables
	private static final Logger LOGGER = Logger.getLogger(IPAddressDetector.class);

	// Constructor
	/**
	 * Hidden contructor (important when used for utilities)
	 */
	private IPAddressDetector()
	{

	}

	// public methods
	/**
	 * this method returns a string representation of the hosts IP address.
	 *
	 * @return <code>string</code> IP address
	 */
	public static String detectHostIPAddressString()
	{
		InetAddress hostAddress = detectHostIPAddress();

		if (hostAddress != null)
		{
			return hostAddress.getHostAddress();
		}

		// no ip address detected return null
		return null;
	}

	/**
	 * this method detects and returns the host's IP address.
	 *
	 * @return java.net.InetAddress IP address
	 */
	public static InetAddress detectHostIPAddress()
	{
		InetAddress result = null;

		try
		{
			result = InetAddress.getLocalHost();
		}
		catch (UnknownHostException e)
		{
			// Only a warning is logged; the caller learns of the failure solely through the null
			// result.
			LOGGER.warn("IPAddressDetector.detectHostIPAddress(...): Unable to detect host IP address");
		}

		return result;
	}
}

package de.zalbenex.common.java5.io;

import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Singleton utility class to obtain informations about the systems network interfaces.
 * 
 */
public final class NetworkInterfaceUtility {
	/** logger. */
	private static final Logger				logger		= Logger.getLogger(NetworkInterfaceUtility.class);
	/** the only instance of this utility class. */
	private static final NetworkInterfaceUtility	instance	= new NetworkInterfaceUtility();

	/**
	 * Empty constructor.
	 */
	private NetworkInterfaceUtility() {}

	/**
	 * Gets instance of this singleton.
	 * 
	 * @return instance of this singleton
	 */
	public static NetworkInterfaceUtility getInstance() {
		return instance;
	}

	/**
	 * Returns a list of local network interfaces, optionally includoing the interfaces that may be
	 * occupied by output validation products.
	 * 
	 * @param includeValidationInterface
	 *            boolean indicating whether interfaces occupied by output validation products should be added.
	 * 
	 * @return a list of local network interfaces, optionally includoing the interfaces that may be
	 *         occupied by output validation products
	 */
	@SuppressWarnings("rawtypes")
	public final List getNetworkInterfaces(final boolean includeValidationInterface) {
		Enumeration allInterfaces;
		try {
			// When discovery fails, null is returned, which is not the same as an empty list, so
			// callers must check for both.
			allInterfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException se) {
			logger.error("NetworkInterfaceUtility.getNetworkInterfaces(...): Unable to discover network interfaces!", se);
			return null;
		}

		NetworkInterface currentInterface;
		final List allInterfacesList = new ArrayList();

		// All interfaces are copied first so that filtering can use the list iterator and remove
		// entries in place.
		while (allInterfaces.hasMoreElements()) {
			currentInterface = (NetworkInterface) allInterfaces.nextElement();

			allInterfacesList.add(currentInterface);
		}

		if (includeValidationInterface) {
			return allInterfacesList;
		} else {
			final Iterator allInterfacesIter = allInterfacesList.iterator();

			Enumeration ips;
			boolean addeable;
			while (allInterfacesIter.hasNext()) {

				currentInterface = (NetworkInterface) allInterfacesIter.next();

				ips = currentInterface.getInetAddresses();

				addeable = false;
				// The loop stops at the first non-loopback address, so an interface with no
				// addresses at all is removed as well.
				while ((!addeable) && ips.hasMoreElements()) {
					final InetAddress currentIP = (InetAddress) ips.nextElement();

					if (!currentIP.isLoopbackAddress()) {
						addeable = true;
					}
				}

				if (!addeable) {
					// Only interfaces whose every address is loopback are dropped.
					allInterfacesIter.remove();
				}
			}

			return allInterfacesList;
		}
	}

	/**
	 * Gets IP addresses of local network interfaces, optionally including IPs of network interfaces used by
	 * validation products.
	 * 
	 * @param includeValidationInterfaces
	 *            boolean indicating whether interfaces occupied by output validation products should be
	 *            added.
	 * 
	 * @return A list of all local IP addresses; if <code>includeValidationInterfaces</code> is false IPs of
	 *         output validation product network interfaces will be omitted
	 */
	@SuppressWarnings("rawtypes")
	public final List getLocalIPAddresses(final boolean includeValidationInterfaces) {
		final List allInterfaceList = getNetworkInterfaces(includeValidationInterfaces);
		// Null and empty are treated alike here, and both give null rather than an empty list.
		if ((allInterfaceList == null) || (allInterfaceList.isEmpty())) {
			logger.error("NetworkInterfaceUtility.getLocalIPAddresses(...): No network interfaces found.");

			return null;
		}

		Iterator interfaceIter;
		NetworkInterface nextInterface;

		Enumeration inetAddresses;
		InetAddress nextAddress;

		final List ipList = new ArrayList();

		interfaceIter = allInterfaceList.iterator();
		while (interfaceIter.hasNext()) {
			nextInterface = (NetworkInterface) interfaceIter.next();

			inetAddresses = nextInterface.getInetAddresses();

			while (inetAddresses.hasMoreElements()) {
				nextAddress = (InetAddress) inetAddresses.nextElement();

				// Addresses that this check rejects are logged and skipped, so the result may be
				// empty even when interfaces exist.
				if (IPAddressUtil.checkForValidIP(nextAddress.getHostAddress())) {
					ipList.add(nextAddress.getHostAddress());
				} else {
					logger.info("NetworkInterfaceUtility.getLocalIPAddresses(...): Ignoring invalid IP " + nextAddress.getHostAddress());
				}
			}
		}

		return ipList;
	}
}

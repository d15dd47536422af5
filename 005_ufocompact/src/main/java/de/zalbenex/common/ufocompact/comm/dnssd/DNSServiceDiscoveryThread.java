/*
 * Scans one network interface for DNS-SD services of a single type and reports each newly seen
 * service to the registered listeners. run() opens a JmDNS responder on every valid address of the
 * interface and queries each one once. It then re-queries all of them in a loop, pausing
 * SCAN_LOOP_DELAY between rounds, until cancel() is called. All instances share a static list of
 * services already reported and a count of running scans, both guarded by that list's monitor; the
 * last scan to finish clears the list, so a later scan reports everything again.
 */
package de.zalbenex.common.ufocompact.comm.dnssd;

import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;
import de.zalbenex.common.ufocompact.globalproperties.IServiceDiscoveryProperties;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.apache.log4j.Logger;

public class DNSServiceDiscoveryThread extends Thread {

	private static final Logger logger = Logger.getLogger(DNSServiceDiscoveryThread.class);

	private final NetworkInterface networkInterface;
	private final String serviceType;

	/**
	 * Number of instances currently inside run(); it is read and written only while holding the
	 * discoveredServices monitor.
	 */
	private static int activeScanCount = 0;
	/**
	 * Services already reported by any instance, so a service seen on several addresses or
	 * interfaces is announced only once while scans are running.
	 */
	private static final List discoveredServices = new ArrayList();

	/**
	 * Listeners are keys of a weak map with null values, so this thread holds no strong reference
	 * to them; the synchronized wrapper covers put, remove and clear from other threads.
	 */
	private final Map listeners = Collections.synchronizedMap(new WeakHashMap());

	/**
	 * Set by cancel() from another thread and checked between addresses, between queries and after
	 * each pause; a query that is already waiting is not cut short.
	 */
	private boolean cancelRequested;

	public DNSServiceDiscoveryThread(NetworkInterface networkInterface, String serviceType){
		super("DNS Service Discovery Thread");

		this.networkInterface = networkInterface;
		this.serviceType = serviceType;
	}

	public void run() {

		synchronized (discoveredServices) {
			// Counted before any work, so the decrement in the finally block always pairs with it.
			activeScanCount++;
		}

		List networkThreads		= new ArrayList();

		try {
			Enumeration inetAddresses = this.networkInterface.getInetAddresses();

			while (inetAddresses.hasMoreElements() && !cancelRequested) {
				InetAddress address = (InetAddress) inetAddresses.nextElement();

				if (IPAddressUtil.checkForValidIP(address.getHostAddress())) {
					logger.debug("DNSServiceDiscoveryThread.run(): Scanning " + address.getHostAddress() + " [" + networkInterface.getDisplayName()+ "] ...");

					try {
						// One responder per valid address, kept in networkThreads so the finally
						// block closes it; an address whose responder fails is logged and skipped.
						JmDNS service = JmDNS.create(address);
						service.registerServiceType(serviceType);

						this.queryServices(service);

						networkThreads.add(service);
					}
					catch (IOException e) {
						logger.error("DNSServiceDiscoveryThread.run(): Reading from " + address.getHostAddress() + " failed!", e);
					}
				}
				else {
					logger.debug("DNSServiceDiscoveryThread.run(): Ignoring invalid IP " + address.getHostAddress());
				}
			}

			// Without any open responder the loop is skipped and the thread ends straight away.
			if (!networkThreads.isEmpty()) {
				while (!this.cancelRequested) {
					Iterator iterator = networkThreads.iterator();
					while (iterator.hasNext() && !this.cancelRequested) {
						JmDNS service = (JmDNS) iterator.next();
						this.queryServices(service);
					}

					// An interrupt only ends the current pause; the loop keeps running until
					// cancel() is called.
					try {
						Thread.sleep(IServiceDiscoveryProperties.SCAN_LOOP_DELAY);
					}
					catch (InterruptedException e) {
						/* do nothing */
					}
				}
			}
		}
		catch (Throwable e) {
			// Any failure ends the scan, and the finally block still closes the responders and
			// releases the shared state.
			return;
		}
		finally {

			if (!networkThreads.isEmpty()) {
				Iterator iterator = networkThreads.iterator();
				while (iterator.hasNext()) {
					JmDNS service = (JmDNS) iterator.next();
					try {
						service.close();
					}
					catch (IOException e) {
						logger.error("DNSServiceDiscoveryThread.run(): Closing " + service.getName() + " failed!", e);
					}
				}
			}

			synchronized (discoveredServices) {
				activeScanCount--;
				// Only the last running scan clears the list, so overlapping scans still hold back
				// services that another scan already reported.
				if (activeScanCount == 0) discoveredServices.clear();
			}

			this.listeners.clear();
		}
	}

	private void queryServices(JmDNS service) {

		// Blocks for up to QUERY_WAIT_INTERVAL while answers are collected; a null or empty result
		// reports nothing.
		ServiceInfo[] servicesFound = service.list(this.serviceType, IServiceDiscoveryProperties.QUERY_WAIT_INTERVAL);

		if (servicesFound != null && servicesFound.length > 0) {
			ServiceInfo[] infos = servicesFound; int length = infos.length; for (int index = 0; index < length; ++index) { ServiceInfo item = infos[index];
				boolean isNew;
				synchronized (discoveredServices) {
					// Check and add happen under one lock, so two threads finding the same service
					// cannot both treat it as new; sameness is decided by ServiceInfo.equals
					// through contains.
					isNew = !discoveredServices.contains(item);
					if (isNew) discoveredServices.add(item);
				}
				if (isNew) {

					// Iterates over a copy of the keys, so listeners can be added or removed
					// during serviceAdded; callbacks run on this scan thread, outside the shared
					// lock.
					for (Iterator iterator = new ArrayList(this.listeners.keySet()).iterator(); iterator.hasNext();) {
						IServiceDiscoveryListener l = (IServiceDiscoveryListener) iterator.next();

						l.serviceAdded(this.networkInterface, item);
					}
				}
			}
		}
	}

	public void cancel() {
		this.cancelRequested = true;
	}

	public void addListener(IServiceDiscoveryListener listener) {
		listeners.put(listener, null);
	}

	public void removeListener(IServiceDiscoveryListener listener) {
		listeners.remove(listener);
	}
}

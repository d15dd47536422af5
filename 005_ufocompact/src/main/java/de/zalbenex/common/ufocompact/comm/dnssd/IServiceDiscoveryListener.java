/*
 * Callback for each newly found service, with the interface it was found on.
 */
package de.zalbenex.common.ufocompact.comm.dnssd;

import java.net.NetworkInterface;

import javax.jmdns.ServiceInfo;

public interface IServiceDiscoveryListener {

	void serviceAdded(NetworkInterface networkInterface, ServiceInfo serviceInfo);
}

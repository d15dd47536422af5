/*
 * Runs one discovery session for a display listener. It starts a DNSServiceDiscoveryThread per
 * network interface, each reporting found services straight to that listener. It also starts a
 * timer whose ProgressTimerTask advances the listener's progress bar and calls cancel() once
 * timeoutMs has passed. cancel() stops the timer, cancels and joins every scan thread, then
 * finishes the progress bar, so a session that was started ends with finishProgressBar whether it
 * timed out or was cancelled earlier.
 */
package de.zalbenex.common.ufocompact.comm.dnssd;

import de.zalbenex.common.java5.io.NetworkInterfaceUtility;
import de.zalbenex.common.ufocompact.globalproperties.IServiceDiscoveryProperties;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

public class DiscoveryControllerThread extends Thread {

	private static final Logger logger = Logger.getLogger(DiscoveryControllerThread.class);

	/**
	 * Left package-visible, like progressId, timeoutMs and elapsedTicks, because ProgressTimerTask
	 * reads and updates them.
	 */
	final IServiceDiscoveryDisplayListener displayListener;
	private final String serviceType;

	final int progressId;

	final long timeoutMs;

	private final List discoveryThreads = new ArrayList();
	private Timer timer;
	int elapsedTicks = 0;

	/**
	 * Set at the end of run(), even when run() fails, so that cancel() can wait until the thread
	 * list and the timer are fully built.
	 */
	private boolean started = false;

	public DiscoveryControllerThread(IServiceDiscoveryDisplayListener listener, String serviceType, int progressId, long timeoutMs) {
		super("Discovery Controller Thread " + progressId);

		this.displayListener = listener;
		this.serviceType = serviceType;

		this.progressId = progressId;
		this.timeoutMs = timeoutMs;

		// A null listener or service type is rejected before the thread can be started.
		if (listener == null) throw new IllegalArgumentException("Listener is null!");
		if (serviceType == null) throw new IllegalArgumentException("Type is null!");
	}

	public void run() {

		try {
			this.displayListener.initProgressBar(this.progressId);

			List networkInterfaces = NetworkInterfaceUtility.getInstance().getNetworkInterfaces(false);
			// With no interface the session ends at once: the bar is finished here and no timer is
			// created.
			if (networkInterfaces == null || networkInterfaces.isEmpty()) {
				logger.info("DiscoveryControllerThread.run(): No network interfaces found.");

				this.displayListener.finishProgressBar(this.progressId);
				return;
			}

			for (Iterator iterator = networkInterfaces.iterator(); iterator.hasNext();) {
				NetworkInterface item = (NetworkInterface) iterator.next();

				DNSServiceDiscoveryThread discoveryThread = new DNSServiceDiscoveryThread(item, this.serviceType);
				// The display listener also receives serviceAdded calls, because it extends
				// IServiceDiscoveryListener.
				discoveryThread.addListener(this.displayListener);
				discoveryThread.start();

				this.discoveryThreads.add(discoveryThread);

			}

			this.timer = new Timer("Discovery Controller Thread Timer" + this.progressId);
			this.timer.schedule(new ProgressTimerTask(this), IServiceDiscoveryProperties.PROGRESSBAR_INTERVAL, IServiceDiscoveryProperties.PROGRESSBAR_INTERVAL);

		}
		finally {
			this.started = true;
		}
	}

	/**
	 * Synchronized, because the progress timer, a refresh and the closing dialog may cancel at the
	 * same time.
	 */
	public synchronized void cancel() {

		// Polls every 100 ms until run() has reached its finally block, so cancel() must only be
		// called after start().
		while (!this.started) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				/* do nothing */
			}
		}


		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

		// Resets the tick count that ProgressTimerTask turns into a percentage.
		this.elapsedTicks = 0;

		for (Iterator iterator = this.discoveryThreads.iterator(); iterator.hasNext();) {
			DNSServiceDiscoveryThread discoveryThread = (DNSServiceDiscoveryThread) iterator.next();

			discoveryThread.cancel();
			// Removing the listener stops further callbacks even before the scan thread has ended.
			discoveryThread.removeListener(this.displayListener);
		}

		// Waits until every discovery thread has ended, so the last one clears the shared list of
		// found services before a new scan starts, and the new scan reports every service again.
		for (Iterator iterator = this.discoveryThreads.iterator(); iterator.hasNext();) {
			try {
				((DNSServiceDiscoveryThread) iterator.next()).join();
			}
			catch (InterruptedException e) {
				/* do nothing */
			}
		}

		this.discoveryThreads.clear();
		this.displayListener.finishProgressBar(this.progressId);
	}
}

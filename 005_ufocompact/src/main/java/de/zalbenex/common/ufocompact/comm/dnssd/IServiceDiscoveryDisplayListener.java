/*
 * Adds the start, percent updates and end of a progress bar, keyed by progressId.
 */
package de.zalbenex.common.ufocompact.comm.dnssd;

public interface IServiceDiscoveryDisplayListener extends IServiceDiscoveryListener {

	void initProgressBar(int progressId);

	void updateProgress(int progressId, int percent);

	void finishProgressBar(int progressId);
}

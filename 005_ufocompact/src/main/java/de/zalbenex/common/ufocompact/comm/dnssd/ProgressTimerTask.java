/*
 * Advances a DiscoveryControllerThread's progress by one tick per run and ends the session at
 * timeout.
 */
package de.zalbenex.common.ufocompact.comm.dnssd;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	private DiscoveryControllerThread owner;

	ProgressTimerTask(DiscoveryControllerThread owner){
		this.owner = owner;
	}

	public final void run() {

		this.owner.elapsedTicks++;

		// Each tick counts as 1000 ms, so timeoutMs 10000 at tick 3 gives 30 percent.
		int percent = (int) (this.owner.elapsedTicks * 1000L * 100L / this.owner.timeoutMs );

		this.owner.displayListener.updateProgress(this.owner.progressId, percent);

		if (this.owner.elapsedTicks * 1000 >= this.owner.timeoutMs) this.owner.cancel();
	}
}

/*
 * Tests the periodic maintenance threads. Each is a Runnable that repeats doWork at its period
 * until stopMaintenanceThread is called. The test checks that an updater delivers memory values
 * several times, and that an exception in doWork does not end the loop. It also checks that
 * stopping ends a thread during a one-day sleep.
 */
package de.zalbenex.common.java5.utils.maintenancethreads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The periodic maintenance threads work until they are stopped. */
public class MemoryInfoUpdaterThreadTest {

	@Test
	public void memoryValuesArriveRepeatedlyUntilStopped() throws Exception {
		// Three callbacks prove that the work repeats and did not run just once.
		final CountDownLatch updates = new CountDownLatch(3);
		final int[] last = new int[3];
		final MemoryInfoUpdaterThread updater = new MemoryInfoUpdaterThread(10, new IMemoryUsageListener() {
			@Override
			public void setCurrentMemoryValues(final int total, final int free, final int max) {
				last[0] = total;
				last[1] = free;
				last[2] = max;
				updates.countDown();
			}
		});
		final Thread thread = new Thread(updater);
		thread.start();
		assertTrue(updates.await(10, TimeUnit.SECONDS));
		updater.stopMaintenanceThread();
		thread.join(10000);
		assertFalse(thread.isAlive());
		// Free must not exceed total, total must not exceed max, and max must be positive.
		assertTrue(last[1] <= last[0] && last[0] <= last[2] && last[2] > 0);
	}

	@Test
	public void failingWorkIsRetriedAndALongSleepIsCutByStop() throws Exception {
		final CountDownLatch tries = new CountDownLatch(2);
		final AbstractPeriodicMaintenanceThread failing = new AbstractPeriodicMaintenanceThread(10) {
			@Override
			protected void doWork() {
				tries.countDown();
				// Throws on every run; a second try only comes if the loop survives the exception.
				throw new IllegalStateException("always");
			}
		};
		Thread thread = new Thread(failing);
		thread.start();
		assertTrue(tries.await(10, TimeUnit.SECONDS));
		failing.stopMaintenanceThread();
		thread.join(10000);
		assertFalse(thread.isAlive());

		final CountDownLatch started = new CountDownLatch(1);
		// With a one-day period, the thread only ends within the join's 10 s if the stop cuts the
		// sleep short.
		final AbstractPeriodicMaintenanceThread sleeper = new AbstractPeriodicMaintenanceThread(AbstractPeriodicMaintenanceThread.ONE_DAY) {
			@Override
			protected void doWork() {
				started.countDown();
			}
		};
		thread = new Thread(sleeper);
		thread.start();
		assertTrue(started.await(10, TimeUnit.SECONDS));
		sleeper.stopMaintenanceThread();
		thread.join(10000);
		assertFalse(thread.isAlive());
	}
}

/*
 * Tests a file-backed, process-wide lock that is set up once per JVM through static calls. The
 * test first calls getInstance before any initInstance, then initialises on a file in a temporary
 * folder and calls initInstance a second time. Each of these two calls is followed by fail, and an
 * AssertionError is caught. A second JVM started on the same file must report no lock and leave
 * the file in place. Only the owner's shutdownInstance removes the file.
 */
package de.zalbenex.common.java5.utils.locking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lock file keeps a second application instance out. */
public class ApplicationSemaphoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A second application: exits with 0 when it got the lock, else with 1. */
	public static class SecondInstance {
		/**
		 * args[0] is the lock file's path. The exit code is the only way the result reaches the
		 * parent test.
		 */
		public static void main(final String[] args) {
			ApplicationSemaphore.initInstance(args[0]);
			final boolean locked = ApplicationSemaphore.getInstance().hasLock();
			ApplicationSemaphore.shutdownInstance();
			System.exit(locked ? 0 : 1);
		}
	}

	@Test
	public void secondInstanceGetsNoLockAndShutdownRemovesTheFile() throws Exception {
		final File lockFile = new File(tmp.getRoot(), "app.lock");
		try {
			ApplicationSemaphore.getInstance();
			fail("not initialized yet");
		} catch (AssertionError expected) {
			// expected
		}
		ApplicationSemaphore.initInstance(lockFile);
		assertTrue(ApplicationSemaphore.getInstance().hasLock());
		try {
			ApplicationSemaphore.initInstance(lockFile);
			fail("only one initialization");
		} catch (AssertionError expected) {
			// expected
		}

		// Uses the running JVM's own java launcher and class path, so the child sees the same
		// classes.
		final String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process second = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), SecondInstance.class.getName(),
				lockFile.getAbsolutePath()).redirectErrorStream(true).start();
		// Reading the merged output until the child exits keeps a full pipe buffer from blocking
		// the child before waitFor.
		second.getInputStream().readAllBytes();
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, second.exitValue());
		assertTrue("the second instance leaves the file alone", lockFile.exists());

		// Comes after the child's check, because the file must still exist while the second
		// instance runs.
		ApplicationSemaphore.shutdownInstance();
		assertFalse(lockFile.exists());
	}
}

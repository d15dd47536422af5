/*
 * Registers a subclass of ZalbenexUncaughtExceptionHandler as the JVM-wide default handler, checks
 * that a crashing thread reaches it and that restoring puts back both the previous default handler
 * and the AWT system property. The handler records errors in the static SEEN list because it runs
 * on the crashing thread. The second test shows that handlers the AWT property could not use are
 * refused without changing anything, and that a restore without a matching registration fails.
 */
package de.zalbenex.common.java5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The uncaught-exception handler is registered globally and restored. */
public class ZalbenexUncaughtExceptionHandlerTest {

	/** Errors seen by {@link RecordingHandler}. */
	static final List<Throwable> SEEN = new ArrayList<Throwable>();

	/** A caller's handler: overrides only uncaughtException, as the class comment offers. */
	public static class RecordingHandler extends ZalbenexUncaughtExceptionHandler {
		@Override
		public void uncaughtException(final Thread t, final Throwable e) {
			// Errors arrive on other threads, so the list is only touched under its own lock.
			synchronized (SEEN) {
				SEEN.add(e);
			}
		}
	}

	@Test
	public void registeredHandlerGetsUncaughtErrorsAndIsRestored() throws Exception {
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The AWT property is saved so the test can verify that restoring returns it to its
		// earlier value, null included.
		final String awtBefore = System.getProperty(ZalbenexUncaughtExceptionHandler.SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER);

		final RecordingHandler handler = new RecordingHandler();
		ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(handler);
		try {
			assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
			// Registration also writes the handler's class name into the AWT property.
			assertEquals(RecordingHandler.class.getName(),
					System.getProperty(ZalbenexUncaughtExceptionHandler.SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER));
			final RuntimeException error = new IllegalStateException("boom");
			final Thread thread = new Thread() {
				@Override
				public void run() {
					throw error;
				}
			};
			thread.start();
			// The join with a 10 second limit lets the thread finish and its error reach the
			// handler before the check.
			thread.join(10000);
			synchronized (SEEN) {
				assertTrue(SEEN.contains(error));
			}
		} finally {
			// Restoring in finally means a failed assertion does not leave the handler installed
			// for other tests.
			ZalbenexUncaughtExceptionHandler.restoreOldExceptionHandler();
		}
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		assertEquals(awtBefore, System.getProperty(ZalbenexUncaughtExceptionHandler.SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER));
	}

	@Test
	public void refusedHandlersAndUnpairedRestore() {
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// no public no-argument constructor / no handle(Throwable): refused, nothing changes
		final Thread.UncaughtExceptionHandler[] refused = { new ZalbenexUncaughtExceptionHandler() {
			// anonymous: cannot be created by name
		}, new NoHandleMethod() };
		for (Thread.UncaughtExceptionHandler handler : refused) {
			try {
				ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(handler);
				fail(handler.getClass().getName());
			} catch (UnsupportedOperationException expected) {
				// A refused handler leaves the previous default handler untouched.
				assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
			}
		}
		try {
			// No registration is pending here, so restoring throws.
			ZalbenexUncaughtExceptionHandler.restoreOldExceptionHandler();
			fail("nothing was registered");
		} catch (RuntimeException expected) {
			// expected
		}
	}

	/** A handler the AWT property cannot use: it has no handle(Throwable). */
	public static class NoHandleMethod implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(final Thread t, final Throwable e) {
			// nothing
		}
	}
}

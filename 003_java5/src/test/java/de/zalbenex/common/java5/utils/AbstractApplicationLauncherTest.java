/*
 * Runs the launcher in a separate JVM, which starts Child through launchRestartingJavaApplication
 * and forwards the marker path as its argument. On its first run Child creates the marker file and
 * exits with RESTART, so the launcher starts it again. On the second run the marker exists and
 * Child exits with 7, which the launcher's own exit code must pass on. The stream gobblers prefix
 * the child's lines, and the test reads the combined output to prove that both runs happened and
 * that the JVM option reached the child.
 */
package de.zalbenex.common.java5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Priority;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A caller's launcher restarts its child JVM while the child exits with RESTART. */
public class AbstractApplicationLauncherTest {

	/**
	 * A fresh folder per test means the marker file never exists when the launcher starts.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The caller's launcher, started in its own JVM because it ends with System.exit. */
	public static class Launcher extends AbstractApplicationLauncher {
		@Override
		protected long getWaitAfterCoreTermination() {
			// Returning 10 keeps the pause between the child's end and the restart short so the
			// test stays quick.
			return 10;
		}

		@Override
		protected StreamGobbler getStreamGobblerForErrorStream(final InputStream errorStream) {
			return new StreamGobbler(errorStream, null, "child-err: ", true, false);
		}

		@Override
		protected StreamGobbler getStreamGobblerForOutputStream(final InputStream outputStream) {
			// Child output gets the "child: " prefix that the assertions search for in the
			// launcher's output.
			return new StreamGobbler(outputStream, Priority.INFO, "child: ", true, false);
		}

		public static void main(final String[] args) {
			// The -Dchild.mark=x option is given to the child JVM, and the launcher's own
			// arguments, here the marker path, are passed on to Child.
			new Launcher().launchRestartingJavaApplication(64, new String[] { "-Dchild.mark=x" }, Child.class.getName(), args);
		}
	}

	/** The launched application: asks for one restart, then exits with 7. */
	public static class Child {
		public static void main(final String[] args) throws Exception {
			final File marker = new File(args[0]);
			System.out.println("run " + System.getProperty("child.mark") + " " + marker.exists());
			// createNewFile returns true only when the file did not exist yet, so exactly one
			// restart is requested.
			if (marker.createNewFile()) {
				System.exit(AbstractApplicationLauncher.RESTART);
			}
			System.exit(7);
		}
	}

	@Test
	public void childIsRestartedUntilItExitsOtherwise() throws Exception {
		final File marker = new File(tmp.getRoot(), "started");
		final String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The same java binary and class path are used, and stderr is merged so a single stream
		// carries all output.
		final Process launcher = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Launcher.class.getName(),
				marker.getAbsolutePath()).redirectErrorStream(true).start();
		// All output is read to end of stream before waiting, so a full pipe cannot block the
		// launcher while the test waits.
		final String output = new String(launcher.getInputStream().readAllBytes(), Charset.defaultCharset());
		assertTrue(launcher.waitFor(60, TimeUnit.SECONDS));
		// The captured output is the failure message, which shows the children's lines if the exit
		// code differs.
		assertEquals(output, 7, launcher.exitValue());
		assertTrue(output, output.contains("child: run x false"));
		assertTrue(output, output.contains("child: run x true"));
	}
}

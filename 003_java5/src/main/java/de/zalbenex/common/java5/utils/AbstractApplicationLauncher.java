package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.utils.log4j.Log4JConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The purpose of this module is to provide a default implementation for
 * launching Java applications in separate JVM's.
 */
public abstract class AbstractApplicationLauncher {

	/**
	 * Package-visible so the nested StreamGobbler can log through the same logger.
	 */
	static final Logger logger = Logger.getLogger(AbstractApplicationLauncher.class);

	/**
	 * The process return value which indicates that the application should not
	 * be restarted.
	 * 
	 * In the normal termination case the return value would be equal to 0.
	 */
	public final static int NO_RESTART = 0;

	/** The process return value which indicates that the application should restart. */
	public final static int RESTART = 42;

	/** The return value used when the application could not be started. */
	public final static int FAILED = 43;

	/**
	 * Default constructor, does nothing special apart from initializing Log4J if
	 * it isn't yet initialized.
	 */
	protected AbstractApplicationLauncher() {
		// Log4J is configured only when nobody has done it yet, so an earlier configuration is
		// kept.
		if (!Log4JConfigurator.isInitialized()) {
			Log4JConfigurator.initForCommonApplication();
		}
	}

	/** Registers the global exception handler. */
	protected void init() {
		ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(new ZalbenexUncaughtExceptionHandler());
	}

	/**
	 * The waiting time in ms after the core application has terminated but
	 * before it will be restarted.
	 * 
	 * @return The waiting time on core crash.
	 */
	protected abstract long getWaitAfterCoreTermination();

	/**
	 * Launches the supplied application in a new JVM instance with the given
	 * heap space, java library path and other system property definitions. The
	 * new JVM's return value is inspected and if it corresponds to
	 * {@link #RESTART}, the new JVM is restarted. This is useful to keep two
	 * applications running simultaneously if one of the two may need to do
	 * restarts. Of course the {@link #RESTART} signal must be coded into the
	 * JVM that needs to restart.
	 * 
	 * @param maxHeapMb
	 *            The heap size in megabytes.
	 * @param jvmOptions
	 *            Options like the java library path.
	 * @param mainClassName
	 *            The name of the class with main method.
	 * @param programArgs
	 *            The command line parameters.
	 */
	protected void launchRestartingJavaApplication(final int maxHeapMb, final String[] jvmOptions,
            final String mainClassName, final String[] programArgs) {
		int returnValue;

		// Only the exit code RESTART loops; any other code, including FAILED, ends the launcher.
		do {
			returnValue = startJavaApplication(maxHeapMb, jvmOptions, mainClassName, programArgs);

			logger.info("AbstractApplicationLauncher.launchJavaApplication(...): Return value was: "
							+ returnValue);

			if (returnValue == RESTART) {
				try {
					Thread.sleep(getWaitAfterCoreTermination());
				} catch (final InterruptedException e) {
					// An interrupt ends the wait early but does not cancel the restart.
					logger.error("AbstractApplicationLauncher.launchJavaApplication(...): Interrupted while sleeping!", e);
				}
			}

		} while (returnValue == RESTART);

		logger.info("AbstractApplicationLauncher.launchJavaApplication(...): No restart requested."
						+ " Exiting with the return value of the launched process: " + returnValue);
		// This launcher JVM exits with the last child exit code, so callers see the child's
		// result.
		System.exit(returnValue);
	}

	/**
	 * Starts a Java application. Actually it has to invoke a newly created
	 * virtual machine to run the Java application.
	 * 
	 * @param maxHeapMb
	 *            The maximum heap size of the processes heap in megabytes.
	 * @param jvmOptions
	 *            The options that have to be set for the processes virtual
	 *            machine.
	 * @param mainClassName
	 *            The Main classes name.
	 * @param programArgs
	 *            The arguments provided for the main method of the Java
	 *            application.
	 * @return The return value of the started Java application. The precisely
	 *         the return value of the new processes virtual machine which
	 *         executes the Java application.
	 */
	protected int startJavaApplication(final int maxHeapMb, final String[] jvmOptions,
            final String mainClassName, final String[] programArgs) {

		// The child reuses this JVM's installation, class path and library path.
		final String javaHome = System.getProperty("java.home");
		final String classPath = System.getProperty("java.class.path");
		final String libraryPath = System.getProperty("java.library.path");

		final List<String> command = new ArrayList<String>();
		command.add(javaHome + File.separator + "bin" + File.separator + "java");
		command.add("-classpath");
		command.add(classPath);
		command.add("-Djava.library.path=" + libraryPath);
		// Zero or a negative heap size leaves out -Xmx, so the JVM default applies.
		if (maxHeapMb > 0) {
			command.add("-Xmx" + maxHeapMb + "m");
		}
		if (jvmOptions != null) {
			for (final String jvmOption : jvmOptions) {
				command.add(jvmOption);
			}
		}
		// JVM options must come before the main class name; anything after it goes to the program
		// as an argument.
		command.add(mainClassName);
		if (programArgs != null) {
			for (final String programArg : programArgs) {
				command.add(programArg);
			}
		}

		return executeCommand(command);
	}

	/**
	 * Private helper method that is doing the work for the
	 * {@link #startJavaApplication(int, String[], String, String[])} method.
	 * 
	 * @param command
	 *            The command to execute
	 * @return The return value of the executed application.
	 */
	@SuppressWarnings("resource")
	private int executeCommand(final List<String> command) {
		// Passing an array keeps each part as one argument; paths containing spaces are not split.
		final String[] commandArray = command.toArray(new String[command.size()]);

		if (logger.isInfoEnabled()) {
			final StringBuilder commandAsString = new StringBuilder();
			for (final String curCommand : command) {
				if (commandAsString.length() > 0) {
					commandAsString.append(' ');
				}
				commandAsString.append(curCommand);
			}
			logger.info("AbstractApplicationLauncher.startApplication(...): Executing: "
					+ commandAsString.toString());
		}

		try {
			final Process process = Runtime.getRuntime().exec(commandArray);

			// any error message?
			final StreamGobbler errorGobbler = getStreamGobblerForErrorStream(process
					.getErrorStream());

			// any output?
			final StreamGobbler outputGobbler = getStreamGobblerForOutputStream(process
					.getInputStream());

			// kick them off
			errorGobbler.start();
			outputGobbler.start();

			// wait for the process to terminate
			final int exitVal = process.waitFor();
			// the child's last lines are logged before the caller may exit
			errorGobbler.join();
			outputGobbler.join();

			return exitVal;

		} catch (final Exception e) {
			// Any failure, including being interrupted while waiting, is reported as FAILED and so
			// never causes a restart.
			logger.error("AbstractApplicationLauncher.startApplication(...): Start failed", e);
			return FAILED;
		}
	}

	/**
	 * Returns an instance of a stream gobbler of the error output stream of the
	 * launched application.
	 * 
	 * @param errorStream
	 *            The error stream of the launched application. If there is any
	 *            output in that stream, then it is mostly an error output.
	 * @return The stream gobbler to use for the error output.
	 */
	protected abstract StreamGobbler getStreamGobblerForErrorStream(
            final InputStream
            errorStream);

	/**
	 * Returns an instance of a stream gobbler of the standard output stream of
	 * the launched application.
	 * 
	 * @param outputStream
	 *            The standard output stream of the launched application. If
	 *            there is any output in that stream, then it is mostly an
	 *            standard output.
	 * @return The stream gobbler to use for the standard output.
	 */
	protected abstract StreamGobbler getStreamGobblerForOutputStream(
            final InputStream outputStream);

	/**
	 * A {@link Thread} which listens to an {@link InputStream} and writes its
	 * contents to a {@link Logger}.
	 */
	public static class StreamGobbler extends Thread {

		/** The stream to listen to. */
		private final InputStream stream;
		/** The logging priority to write the stream into. */
		private final Priority priority;
		/**
		 * Sometimes a prefix has to be set for the read lines of a stream gobbler.
		 */
		private final String prefix;
		/** If the logged messages have to be written into the standard output. */
		private final boolean printToOut;
		/** If the logged messages have to be written into the error output. */
		private final boolean printToErr;

		/**
		 * Creates a new StreamGobbler.
		 * 
		 * @param stream
		 *            The stream to read from.
		 * @param priority
		 *            The logging priority to write the stream into.
		 * @param prefix
		 *            Sometimes a prefix has to be set for every line.
		 * @param printToOut
		 *            Should the stream contents be written to standard out?
		 * @param printToErr
		 *            Should the stream contents be written to standard error?
		 */
		public StreamGobbler(final InputStream stream, final Priority priority, final String prefix,
				final boolean printToOut, final boolean printToErr) {
			// Every gobbler thread gets the same name, so both streams show up under one name in
			// thread dumps.
			super("Stream Gobbler Thread");
			this.stream = stream;
			this.priority = priority;
			this.prefix = prefix;
			this.printToOut = printToOut;
			this.printToErr = printToErr;
		}

		/**
		 * Listens to the stream and writes lines read to log4j.
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public final void run() {
			try {
				// The reader uses the platform default charset and is never closed; the child's
				// stream ends when the process exits.
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader br = new BufferedReader(isr);
				String line = null;

				while ((line = br.readLine()) != null) {
					processOutputLine(line);
				}
			} catch (final Exception e) {
				// The stack trace is logged at debug level only; at error level only the message
				// appears.
				AbstractApplicationLauncher.logger
						.error("AbstractApplicationLauncher.StreamGobbler.run(...): Exception while reading from stream: ");
				AbstractApplicationLauncher.logger
						.debug(
								"AbstractApplicationLauncher.StreamGobbler.run(...): Exception while reading from stream: ",
								e);
			}
		}

		/**
		 * Processes a single line of stdio/stderror output either by just writing
		 * the line to this application's stdio, or by writing the line to a logger,
		 * or both.
		 * 
		 * @param line
		 *            the line
		 */
		protected void processOutputLine(final String line) {
			String toLogMessage;
			if (prefix == null) {
				toLogMessage = line;
			} else {
				toLogMessage = prefix + line;
			}

			// A null priority turns off logging, which leaves only the console outputs.
			if (priority != null) {
				AbstractApplicationLauncher.logger.log(priority, toLogMessage);
			}

			if (printToOut) {
				// CHECKSTYLE:OFF
				System.out.println(toLogMessage);
				// CHECKSTYLE:ON
			}

			if (printToErr) {
				// CHECKSTYLE:OFF
				System.err.println(toLogMessage);
				// CHECKSTYLE:ON
			}
		}
	}
}

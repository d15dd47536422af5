package de.zalbenex.common.ufocompact.comm.dnssd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs a test method that uses mDNS inside a network namespace made for the run, so that multicast
 * never leaves it: a veth pair with both ends inside (10.77.0.1/24 and 10.77.0.2/24), loopback up
 * and a multicast route. Needs root and iproute2 (`ip netns`); without them the test is skipped.
 * The test JVM itself stays where it is: the method is run again in a new JVM under `ip netns exec`.
 */
public final class NetworkNamespace
{
	/** Set in the JVM inside the namespace: the address of its first interface. */
	private static final String ADDRESS_PROPERTY = "ufocompact.netns.address";

	private static final String ADDRESS = "10.77.0.1";

	private NetworkNamespace()
	{
	}

	/**
	 * Inside the namespace: returns the address to announce the stand-in on. Outside: runs the given
	 * test method inside a new namespace, fails if it fails there, and returns null (the caller then
	 * returns).
	 */
	public static String address(Class<?> testClass, String method) throws Exception
	{
		// Set only on the command line built below, so its presence means this JVM is the one
		// inside the namespace and the test body should run here.
		String address = System.getProperty(ADDRESS_PROPERTY);
		if (address != null)
			return address;

		// The pid keeps namespace and interface names apart between test JVMs running at once, and
		// the short prefixes keep interface names within Linux's 15-character limit.
		long pid = ProcessHandle.current().pid();
		String ns = "ufotest" + pid;
		// Runs before the try because nothing exists to remove yet. A failure here skips the test
		// rather than failing it.
		Assume.assumeTrue("needs root and 'ip netns'", run("ip", "netns", "add", ns));
		Process process = null;
		try
		{
			String a = "uft" + pid + "a", b = "uft" + pid + "b";
			assertTrue(run("ip", "link", "add", a, "type", "veth", "peer", "name", b)
					&& run("ip", "link", "set", a, "netns", ns) && run("ip", "link", "set", b, "netns", ns)
					&& run("ip", "-n", ns, "addr", "add", ADDRESS + "/24", "dev", a)
					&& run("ip", "-n", ns, "addr", "add", "10.77.0.2/24", "dev", b)
					&& run("ip", "-n", ns, "link", "set", "lo", "up") && run("ip", "-n", ns, "link", "set", a, "up")
					&& run("ip", "-n", ns, "link", "set", b, "up")
					&& run("ip", "-n", ns, "route", "add", "224.0.0.0/4", "dev", a));

			// The child uses the same java binary as this JVM.
			List<String> command = new ArrayList<String>(Arrays.asList("ip", "netns", "exec", ns,
					System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"));
			// The current JVM options are passed on so the child runs with the same settings.
			command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			// The child starts main of this class with the test class and method. The property
			// both marks it as the inner side and gives it the address.
			command.addAll(Arrays.asList("-D" + ADDRESS_PROPERTY + "=" + ADDRESS, "-cp", System.getProperty("java.class.path"),
					NetworkNamespace.class.getName(), testClass.getName(), method));
			// stderr is merged so that the one reader thread below drains all output.
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			final Process inner = process;
			new Thread(() -> {
				try
				{
					inner.getInputStream().transferTo(System.out);
				}
				catch (Exception e)
				{
					// the process has ended
				}
			}).start();
			// The wait is bounded. After a timeout the assertion fails and finally kills the
			// child.
			assertTrue("test in namespace " + ns + " timed out", process.waitFor(3, TimeUnit.MINUTES));
			assertEquals("exit code of " + testClass.getSimpleName() + "." + method + " in namespace " + ns, 0, process.exitValue());
		}
		finally
		{
			// This covers the timeout and failed-assertion paths. On a process that has already
			// ended it has no effect.
			if (process != null)
				process.destroyForcibly();
			run("ip", "netns", "del", ns); // also removes the veth pair
		}
		// Null tells the caller the method already ran and passed in the namespace.
		return null;
	}

	/**
	 * Returns true only on exit code 0. Output is printed only on failure. Any exception, such as
	 * a missing binary, counts as failure.
	 */
	private static boolean run(String... command)
	{
		try
		{
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// Output is read to the end before waiting, so the command cannot stall on a full
			// pipe.
			String output = new String(process.getInputStream().readAllBytes());
			if (process.waitFor() == 0)
				return true;
			System.out.println(String.join(" ", command) + ": " + output);
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Runs one test method: arguments class name and method name; exit code 0 on success. */
	public static void main(String[] args) throws Exception
	{
		// Runs exactly one method. The traces are printed so they reach the parent's output.
		Result result = new JUnitCore().run(Request.method(Class.forName(args[0]), args[1]));
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// The parent asserts on this exit code.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

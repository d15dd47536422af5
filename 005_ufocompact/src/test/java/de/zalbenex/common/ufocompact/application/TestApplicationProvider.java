package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.stubs.DemultiplexerStandIn;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.TcpIpNetworkManager;
import de.zalbenex.common.ufocompact.composition.CarrierCompositionController;
import de.zalbenex.common.ufocompact.composition.ICarrierCompositionController;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The host's part for tests: a provider with plain fields, set on the ApplicationAdapter with the
 * TCP/IP comm manager registered, plus the device stand-in on a free local port. Option panes are
 * recorded (their message text) instead of shown, info texts are recorded too.
 */
public class TestApplicationProvider implements IApplicationProvider
{
	/**
	 * Engines and the event thread write these lists while the test thread polls them, so
	 * copy-on-write lists are used.
	 */
	public final List<String> infoTexts = new CopyOnWriteArrayList<String>();
	public final List<String> messages = new CopyOnWriteArrayList<String>();
	public final ICarrierCompositionController carriers = new CarrierCompositionController();
	public final JFrame frame = new JFrame("test host");
	public UfoConnectionTarget connectionTarget = UfoConnectionTarget.UFX314;
	public UfoConnectionType connectionType = UfoConnectionType.ETHERNET;
	/**
	 * The setters replace these lists. A reference taken earlier can go stale, so tests read the
	 * field again.
	 */
	public List lastDevices = new CopyOnWriteArrayList();
	public List favoriteDevices = new CopyOnWriteArrayList();
	public String hostName = "localhost";
	public int portNumber;
	public String netmask;
	public String serialNumber;
	public long serviceDiscoveryDuration = 1000;
	public File favoritesFile;
	public DemultiplexerStandIn standIn;

	/** Sets a new provider, registers the TCP/IP manager and starts a stand-in with the given arguments after "--port 0". */
	public static TestApplicationProvider start(String... standInArgs) throws Exception
	{
		// Worked example: start("--count", "2") builds {"--port", "0", "--count", "2"}. Port 0
		// lets the system pick a free port, read back through getPort.
		String[] args = new String[standInArgs.length + 2];
		args[0] = "--port";
		args[1] = "0";
		System.arraycopy(standInArgs, 0, args, 2, standInArgs.length);
		return start(new DemultiplexerStandIn(args));
	}

	/** Sets a new provider, registers the TCP/IP manager and runs the given stand-in (made with "--port 0"). */
	public static TestApplicationProvider start(DemultiplexerStandIn standIn)
	{
		TestApplicationProvider provider = new TestApplicationProvider();
		// Each start puts a new provider on the shared adapter and registers a new TCP/IP manager,
		// replacing those of the previous test.
		ApplicationAdapter.getInstance().setApplicationProvider(provider);
		GlobalCommManager.getInstance().registerCommManager(ConnectionTypes.NETWORK_TCPIP, new TcpIpNetworkManager());
		provider.standIn = standIn;
		provider.portNumber = standIn.getPort();
		Thread thread = new Thread(standIn, "stand-in");
		// Daemon thread, so a device thread left running does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return provider;
	}

	/** Closes the connection, the stand-in and the frame. */
	public void stop() throws Exception
	{
		// The connection is closed before the device thread it talks to.
		GlobalCommManager.getInstance().closeConnection();
		if (standIn != null)
		{
			standIn.close();
		}
		frame.dispose();
	}

	/** Polls the condition every 20 ms until it holds or the timeout passes; returns its last value. */
	public static boolean waitFor(long timeoutMillis, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + timeoutMillis;
		// With a timeout of 0 the loop ends after one check.
		while (!condition.call().booleanValue() && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
		}
		// The condition is evaluated once more after the loop, so a condition that became true at
		// the deadline still counts.
		return condition.call().booleanValue();
	}

	/**
	 * The tests compare English texts.
	 */
	public String getLanguage() { return "_en"; }
	/**
	 * The pane is never shown, so no modal dialog blocks a test. String.valueOf turns a null
	 * message into "null".
	 */
	public void showJOptionPane(JOptionPane optionPane) { messages.add(String.valueOf(optionPane.getMessage())); }
	public UfoConnectionTarget getConnectionTarget() { return connectionTarget; }
	public UfoConnectionType getConnectionType() { return connectionType; }
	public List getLastEthernetDevices() { return lastDevices; }
	public void setLastEthernetDevices(List devices) { lastDevices = devices; }
	public List getFavoriteEthernetDevices() { return favoriteDevices; }
	public void setFavoriteEthernetDevices(List devices) { favoriteDevices = devices; }
	public File writeFavoritesToXML() { return favoritesFile; }
	public File loadFavoritesFromXML() { return favoritesFile; }
	public String getEthernetHostName() { return hostName; }
	public void setEthernetHostName(String aHostName) { hostName = aHostName; }
	public int getEthernetPortNumber() { return portNumber; }
	public void setEthernetPortNumber(int aPortNumber) { portNumber = aPortNumber; }
	public String getEthernetNetmask() { return netmask; }
	public void setEthernetNetmask(String aNetmask) { netmask = aNetmask; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String aSerialNumber) { serialNumber = aSerialNumber; }
	public long getServiceDiscoveryDuration() { return serviceDiscoveryDuration; }
	public long getAdditionalCommunicationTimeout() { return 0; }
	public JFrame getFrame() { return frame; }
	public void setInfoText(String text, boolean isOfflineMode) { infoTexts.add(text); }
	public ICarrierCompositionController getCarrierCompositionController() { return carriers; }
	/**
	 * Starts the disconnect on its own thread and returns without waiting.
	 */
	public void closeRemoteConnection(boolean calledByServiceDiscovery) { new DisconnectEngine().start(); }
}

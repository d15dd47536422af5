/*
 * Implements IApplicationProvider with a Swing frame: the library reads and writes the connection
 * values held in its fields through the provider's getters and setters. The constructor registers
 * itself with ApplicationAdapter and a TcpIpNetworkManager under NETWORK_TCPIP, then builds a
 * Device menu whose items start ConnectEngine or DisconnectEngine or show the discovery and
 * favorites dialogs. Info texts go to the status line on the event dispatch thread, option panes
 * are shown as dialogs over the frame, and favorites files are picked with a JFileChooser. main
 * builds the host on the event dispatch thread from host and port arguments.
 */
package de.zalbenex.common.example;

import de.zalbenex.common.java5.utils.log4j.Log4JConfigurator;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.application.ConnectEngine;
import de.zalbenex.common.ufocompact.application.DisconnectEngine;
import de.zalbenex.common.ufocompact.application.IApplicationProvider;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.TcpIpNetworkManager;
import de.zalbenex.common.ufocompact.composition.CarrierCompositionController;
import de.zalbenex.common.ufocompact.composition.ICarrierCompositionController;
import de.zalbenex.common.ufocompact.demuxdiscovery.DemuxDiscoveryController;
import de.zalbenex.common.ufocompact.favorites.FavoriteManagementController;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The host application's part for the ufocompact library: a frame that keeps the provider's values
 * in fields, registers the TCP/IP comm manager and opens the library's engines and dialogs.
 * Arguments: host and port of the demultiplexer (e.g. the stand-in of stubs/).
 */
public class UfoCompactHost implements IApplicationProvider
{
	private final JFrame frame = new JFrame("ufocompact host");
	private final JLabel statusLine = new JLabel(" ");
	private final ICarrierCompositionController carriers = new CarrierCompositionController();
	/**
	 * Target and type have no setters, so they keep these values for the host's lifetime.
	 */
	private UfoConnectionTarget connectionTarget = UfoConnectionTarget.UFX314;
	private UfoConnectionType connectionType = UfoConnectionType.ETHERNET;
	/**
	 * The setters replace these raw lists outright, and the getters hand out the same instance, so
	 * changes made through a returned list are visible to later callers.
	 */
	private List lastDevices = new ArrayList();
	private List favoriteDevices = new ArrayList();
	private String hostName;
	private int portNumber;
	/**
	 * Netmask and serial number stay null until the library sets them.
	 */
	private String netmask;
	private String serialNumber;
	/**
	 * No setter, so discovery always uses this value.
	 */
	private long serviceDiscoveryDuration = 3000;

	public UfoCompactHost(final String hostName, final int portNumber)
	{
		this.hostName = hostName;
		this.portNumber = portNumber;
		// Registered in the constructor, before any menu item can start an engine that reaches the
		// provider.
		ApplicationAdapter.getInstance().setApplicationProvider(this);
		GlobalCommManager.getInstance().registerCommManager(ConnectionTypes.NETWORK_TCPIP, new TcpIpNetworkManager());

		final JMenu menu = new JMenu("Device");
		// The carriers are cleared before each connect, so a new connection starts from an empty
		// composition.
		menu.add(item("Connect", e -> { carriers.removeAllCarriers(); new ConnectEngine(false).start(); }));
		menu.add(item("Disconnect", e -> new DisconnectEngine().start()));
		menu.add(item("Discover demultiplexers...", e -> DemuxDiscoveryController.getInstance().setVisible(true, true)));
		menu.add(item("Favorites...", e -> FavoriteManagementController.getInstance().setVisible(true)));
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(statusLine, BorderLayout.SOUTH);
		// Closing the frame ends the whole process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(600, 400);
	}

	private static JMenuItem item(final String text, final ActionListener listener)
	{
		final JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Returns the chosen file, or null when the user cancels or the dialog fails; save picks the
	 * save dialog over the open dialog.
	 */
	private File chooseFile(final boolean save)
	{
		final JFileChooser chooser = new JFileChooser();
		final int result = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public String getLanguage() { return "_en"; }
	/**
	 * The dialog is modal, so this call blocks its caller until the pane is answered.
	 */
	public void showJOptionPane(final JOptionPane optionPane) { optionPane.createDialog(frame, frame.getTitle()).setVisible(true); }
	public UfoConnectionTarget getConnectionTarget() { return connectionTarget; }
	public UfoConnectionType getConnectionType() { return connectionType; }
	public List getLastEthernetDevices() { return lastDevices; }
	public void setLastEthernetDevices(final List devices) { lastDevices = devices; }
	public List getFavoriteEthernetDevices() { return favoriteDevices; }
	public void setFavoriteEthernetDevices(final List devices) { favoriteDevices = devices; }
	/**
	 * Both favorites methods only pick a file; each returns null when the user cancels.
	 */
	public File writeFavoritesToXML() { return chooseFile(true); }
	public File loadFavoritesFromXML() { return chooseFile(false); }
	public String getEthernetHostName() { return hostName; }
	public void setEthernetHostName(final String aHostName) { hostName = aHostName; }
	public int getEthernetPortNumber() { return portNumber; }
	public void setEthernetPortNumber(final int aPortNumber) { portNumber = aPortNumber; }
	public String getEthernetNetmask() { return netmask; }
	public void setEthernetNetmask(final String aNetmask) { netmask = aNetmask; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(final String aSerialNumber) { serialNumber = aSerialNumber; }
	public long getServiceDiscoveryDuration() { return serviceDiscoveryDuration; }
	/**
	 * No time is added to the library's communication timeouts.
	 */
	public long getAdditionalCommunicationTimeout() { return 0; }
	public JFrame getFrame() { return frame; }
	public ICarrierCompositionController getCarrierCompositionController() { return carriers; }
	/**
	 * The flag is ignored; every call starts a DisconnectEngine.
	 */
	public void closeRemoteConnection(final boolean calledByServiceDiscovery) { new DisconnectEngine().start(); }

	public void setInfoText(final String text, final boolean isOfflineMode)
	{
		// Deferred to the event dispatch thread because the library may call this from its own
		// threads; isOfflineMode is ignored.
		SwingUtilities.invokeLater(() -> statusLine.setText(text));
	}

	public static void main(final String[] args)
	{
		Log4JConfigurator.initForCommonApplication();
		final String host = args.length > 0 ? args[0] : "localhost";
		// Without arguments the host is "localhost" on DEFAULT_PORT_NUMBER; a non-numeric second
		// argument makes parseInt throw NumberFormatException.
		final int port = args.length > 1 ? Integer.parseInt(args[1]) : IConfigurationProperties.DEFAULT_PORT_NUMBER;
		// The host builds Swing components, so it is constructed on the event dispatch thread.
		SwingUtilities.invokeLater(() -> new UfoCompactHost(host, port).frame.setVisible(true));
	}
}

package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.ufocompact.composition.ICarrierCompositionController;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionType;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Interface IApplicationProvider.
 */
public interface IApplicationProvider
{
	/**
	 * Gets the language for the gui resources.
	 * 
	 * @return the language for the GUI resources.
	 */
	String getLanguage();

	/**
	 * Show a modal dialog fitted relative to main editor window.
	 * 
	 * @param optionPane
	 *            the option pane to be shown
	 */
	void showJOptionPane(JOptionPane optionPane);

	/**
	 * Gets the connection target.
	 * 
	 * @return the connection target (Demultiplexer or Repeater)
	 */
	UfoConnectionTarget getConnectionTarget();

	/**
	 * Gets the connection type.
	 * 
	 * @return the connection type (Ethernet, TCP, WLAN, Modem)
	 */
	UfoConnectionType getConnectionType();

	/**
	 * Gets the last ethernet devices.
	 * 
	 * @return the last ethernet devices
	 */
	List getLastEthernetDevices();

	/**
	 * Sets the last ethernet devices.
	 * 
	 * @param aLastEthernetDeviceList
	 *            the new last ethernet devices
	 */
	void setLastEthernetDevices(List aLastEthernetDeviceList);

	/**
	 * Gets the favorite ethernet devices.
	 * 
	 * @return the favorite ethernet devices
	 */
	List getFavoriteEthernetDevices();

	/**
	 * Sets the favorite ethernet devices.
	 * 
	 * @param aFavoriteEthernetDeviceList
	 *            the new favorite ethernet devices
	 */
	void setFavoriteEthernetDevices(List aFavoriteEthernetDeviceList);

	/**
	 * Write favorite ethernet devices to file system.
	 * 
	 * @return the file
	 */
	File writeFavoritesToXML();

	/**
	 * Load favourite ethernet devices from file system into UFO application model.
	 * 
	 * @return the file
	 */
	File loadFavoritesFromXML();

	/**
	 * Gets the ethernet host name or ip address used for connecting via ethernet or wlan.
	 * 
	 * @return the ethernet host name or ip address
	 */
	String getEthernetHostName();

	/**
	 * Sets the ethernet host name or ip address used for connecting via ethernet or wlan.
	 * 
	 * @param aEthernetHostName
	 *            the new ethernet host name
	 */
	void setEthernetHostName(String aEthernetHostName);

	/**
	 * Gets the ethernet port number of the tcp/ip connection that is used to detect the suitable unit (demultiplexer or repeater) on the current ufo
	 * network.
	 * 
	 * @return the ethernet port number
	 */
	int getEthernetPortNumber();

	/**
	 * Sets the ethernet port number of the tcp/ip connection that is used to detect the suitable unit (demultiplexer or repeater) on the current ufo
	 * network.
	 * 
	 * @param aEthernetPortNumber
	 *            the new ethernet port number
	 */
	void setEthernetPortNumber(int aEthernetPortNumber);

	/**
	 * Gets the last ethernet netmask.
	 * 
	 * @return the netmask
	 */
	String getEthernetNetmask();

	/**
	 * Sets the ethernet netmask.
	 * 
	 * @param aEthernetNetmask
	 *            the new ethernet netmask
	 */
	void setEthernetNetmask(String aEthernetNetmask);

	/**
	 * Gets the serial number.
	 * 
	 * @return the serial number
	 */
	String getSerialNumber();

	/**
	 * Sets the serial number.
	 * 
	 * @param aSerialNumber
	 *            the new serial number
	 */
	void setSerialNumber(String aSerialNumber);

	/**
	 * Gets the service discovery duration.
	 * 
	 * @return the service discovery duration
	 */
	long getServiceDiscoveryDuration();

	/**
	 * Gets the additional communication timeout.
	 * 
	 * @return the additional communication timeout
	 */
	long getAdditionalCommunicationTimeout();

	/**
	 * Gets the main frame of the UfoCompact application
	 * 
	 * @return the frame main frame of UfoCompact application
	 */
	JFrame getFrame();

	/**
	 * Sets the info text in the status bar.
	 * 
	 * @param text
	 *            display text
	 * @param isOfflineMode
	 *            indicates offline
	 */
	void setInfoText(String text, boolean isOfflineMode);

	/**
	 * Returns the controller whose carrier controllers are detached on disconnect.
	 */
	ICarrierCompositionController getCarrierCompositionController();

	/**
	 * The flag tells whether service discovery made the call. The connect-failure path passes
	 * false.
	 */
	public void closeRemoteConnection(boolean aCalledByServiceDiscovery);

}

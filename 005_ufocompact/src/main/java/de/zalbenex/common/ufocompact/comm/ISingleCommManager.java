package de.zalbenex.common.ufocompact.comm;

/**
 * <p>
 * Interface for a single type of communication manager. It does not define any
 * way how to configure the communication manager as all the parameters but the
 * device name may differ from one implementation to the other. Still, the cal
 * to the <tt>openConnection(...)</tt> method must contain the same arguments
 * for all implementations.
 * </p>
 * <p>
 * Each communication manager class must provide one (and only one) constructor
 * with no parameters.
 * </p>
 */
public interface ISingleCommManager
{
	/**
	 * Transfers data from host to GCHMI or receives data from GCHMI. The caller 
	 * must specify the timeout and the size of the returned data. It is NOT 
	 * recommended to specify a timeout of 0.
	 * @param data the data to be send to the device
	 * @param timeout gives the timeout to be used explicitly
	 * @param returnLength gives the size of the data to be returned in bytes
	 * @return the response from the device
	 */
	byte[] transferData(byte[] data, long timeout, int returnLength);

	/**
	 * Flushes the send buffer.
	 */
	void flushSendBuffer();

	/**
	 * Flushes the receive buffer.
	 */
	void flushReceiveBuffer();

	/**
	 * Gives access to a set parameter.
	 * @param parameter the parameter to be set
	 * @param value the value to be set for that parameter
	 * @return the previous setting if a setting was already available
	 */
	Object setParameter(Parameters parameter, Object value);

	/**
	 * Gives access to a set parameter.
	 * @param parameter the parameter to be set
	 * @return the parameter value or <code>null</code> if it has not been set
	 */
	Object getParameter(Parameters parameter);

	/**
	 * Opens the connection.
	 * @param showErrorMessage
	 *            if <code>true</code>, a failed connection is reported to
	 *            the user
	 * @return a value describing the success of calling this method
	 */
	ReturnCodes openConnection(boolean showErrorMessage);

	/**
	 * Closes the connection.
	 */
	void closeConnection();

	/**
	 * Checks remote endpoint. This means either modem or GCHMI is online.
	 * @return the type of device which is at the remote endpoint
	 */
	Devices checkRemoteDevice();

	/**
	 * Returns the last error message.
	 * @return the last low-level error message received from the device
	 */
	String getLastErrorMessage();

	/**
	 * Resets the IP settings on the USW30 during silent check.
	 * @param silent
	 *            <code>true</code> if it the IP reconfiguration should be
	 *            done silently; <code>false</code> otherwise
	 * @return the return code
	 */
	ReturnCodes resetIpSettings(boolean silent);

	/**
	 * <p>
	 * Enumeration of common communication parameters such as the name of the
	 * device or the baudrate. Some communication managers require additional
	 * parameters, some other just ignore parameters or cannot use them. Each
	 * implementation should provide a list of parameters it can handle.
	 * </p>
	 */
	enum Parameters
	{
		/**
		 * Sets the baudrate of a serial line. The expected paramenter is of type
		 * <code>Integer</code>.
		 */
		BAUDRATE,

		/**
		 * Sets name of the used device. This is handles by all serial connections
		 * and modems. The name is the internal name of the host operation system.
		 * The expected paramenter is of type <code>String</code>.
		 */
		DEVICE_NAME,

		/**
		 * Sets the constant which tells the communication manager to be created
		 * for the next communication. The expected paramenter is of type
		 * <code>ConnectionTypes</code>.
		 */
		CONNECTION_TYPE,

		/**
		 * Is used to transmit the host (or IP) address of the device one wants to
		 * connect to. The expected paramenter is of type <code>String</code>.
		 */
		NETWORK_HOST,

		/**
		 * Is used to set the port number used to communicate. The expected
		 * paramenter is of type <code>Integer</code>.
		 */
		NETWORK_PORT,

		/**
		 * Is used to enable ping keep-alive. The expected paramenter is of type
		 * <code>Boolean</code>.
		 * @see Boolean
		 */
		KEEP_ALIVE,

		/**
		 * Is used to set the keep-alive listener for a keep-alive fail. The
		 * expected paramenter is of type <code>IKeepAliveListener</code>.
		 * @see IKeepAliveListener
		 */
		KEEP_ALIVE_LISTENER,

		/**
		 * Is used to transmit an additional serial number that is required by
		 * some comm managers. The expected paramenter is of type
		 * <code>String</code>.
		 */
		SERIAL_NUMBER;
	}

	/**
	 * Returns codes for some feedback to the called of openConnection(...).
	 */
	enum ReturnCodes
	{
		/**
		 * no error occurred
		 */
		SUCCESS,

		/**
		 * an unspecified error occurred.
		 */
		FAILURE,

		/**
		 * the type of connection is unknown
		 */
		FAILURE_UNKNOWN_CONNECTION_TYPE,

		/**
		 * the action performed is not implemented
		 */
		FAILURE_NOT_IMPLEMENTED;
	}

	/**
	 * Class describing the connection type
	 */
	enum ConnectionTypes
	{
		/**
		 * direct RS232 serial line connection
		 */
		SERIAL("usw30.connection.serial"),

		/**
		 * TCP/IP network connection through the Ethernet interface
		 */
		NETWORK_TCPIP("usw30.connection.tcpip"),

		/**
		 * UDP/IP network connection through the Ethernet interface
		 */
		NETWORK_UDP("usw30.connection.udp");

		/**
		 * Holds a resource bundle key, not display text.
		 */
		private final String resourceKey;

		private ConnectionTypes(String resourceKey)
		{
			this.resourceKey = resourceKey;
		}

		/**
		 * Returns the key, e.g. "usw30.connection.tcpip" for NETWORK_TCPIP, which the caller
		 * resolves through a resource bundle.
		 */
		public final String getResourceBundleString()
		{
			return resourceKey;
		}
	}

	/**
	 * Devices type enumeration
	 */
	enum Devices
	{
		/**
		 * Returned when no connection is selected or the remote device gave no usable answer.
		 */
		UNKNOWN,

		/**
		 * TcpIpNetworkManager reports this when the second byte of the address-read response is
		 * 0x20.
		 */
		UFO,

		MODEM;
	}
}

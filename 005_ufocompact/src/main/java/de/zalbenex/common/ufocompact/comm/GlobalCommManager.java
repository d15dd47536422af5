package de.zalbenex.common.ufocompact.comm;

import de.zalbenex.common.java5.utils.HexCodeUtility;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Devices;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ReturnCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * <p>
 * Central entry point for all low level communication of the application. This
 * singleton allows to select the desired connection technique (serial, TCP/IP,
 * UDP/IP, ...), set configuration values and finally open the connection.
 * </p>
 */
public final class GlobalCommManager
{
	/**
	 * the logger used by this class.
	 */
	final static Logger log = Logger.getLogger(GlobalCommManager.class);

	/**
	 * stores the instance of this singleton
	 */
	private static final GlobalCommManager INSTANCE = new GlobalCommManager();

	/**
	 * gives the size of the receive buffer. It is fixed but large enough even
	 * to hold the largest package.
	 */
	public static final int INTERNAL_RECEIVE_BUFFER_SIZE = 260 + 2;

	/**
	 * preset the appropriate timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 700;

	/**
	 * enables or disables profiling, that means to log amount and size of the
	 * communications.
	 */
	public static final boolean PROFILING_COMM_ENABLED = false;

	/**
	 * stores the currently selected communication manager
	 */
	private ISingleCommManager currentManager;

	/**
	 * the parameters to be set for all communication managers
	 */
	final Map parameters = new HashMap();

	/**
	 * the keep alive thread
	 */
	private KeepAliveThread keepAliveThread;

	/**
	 * stores the registered communication managers
	 */
	private final Map registeredManagers = new HashMap();

	/**
	 * Listeners are weak keys with null values, so a listener nobody else references drops out
	 * without removeTrafficListener. Adding the same listener twice keeps a single entry.
	 * Notifications iterate over a copy, taken under the map's lock, so a listener added or
	 * removed from another thread meanwhile does not break them.
	 */
	private final Map trafficListeners = Collections.synchronizedMap(new WeakHashMap());

	/**
	 * the measurements taken
	 */
	private final Map measurements = new HashMap();

	/**
	 * Singleton constructor
	 */
	private GlobalCommManager()
	{
		super();
	}

	/**
	 * Gives access to the manager of the singetonGlobalCommManager
	 * communication <i>(singleton)</i>. It is used to implement a singleton
	 * pattern.
	 * @return The instance of this singleton communication mamager
	 */
	public static GlobalCommManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Transfers data from host to remote device or receives data from remote
	 * device. The caller must specify the timeout and the size of the returned
	 * data. It is NOT recommended to specify a timeout of 0.
	 * @param data
	 *            the data to be send to the device
	 * @param timeout
	 *            gives the timeout to be used explicitly
	 * @param minimumResponseLength
	 *            gives the minimum required size of the response
	 * @return the response from the device
	 * @throws IOException
	 *             if anything fails
	 */
	public final byte[] transferData(byte[] data, long timeout, int minimumResponseLength) throws IOException
	{
		// Without a selected manager there is nothing to send through. Callers get an IOException
		// here, while a null return means that no response was required or none matched.
		if(currentManager == null)
		{
			throw new IOException("no connection");
		}
		// Every transfer counts as activity, so the keep-alive thread waits another five seconds
		// before its next ping.
		if(keepAliveThread != null)
		{
			keepAliveThread.resetActivity();
		}
		byte[] response = null;

		// The request size is reported before the transfer, so listeners see it even when the
		// transfer throws or brings no response.
		for(Iterator iterator = new ArrayList(trafficListeners.keySet()).iterator(); iterator.hasNext();)
		{
			ITrafficListener trafficListener = (ITrafficListener) iterator.next();
			trafficListener.dataSent(data.length);
		}
		// Received bytes are reported only for a non-null response. Null is passed to the caller
		// without notifying anyone.
		if((response = currentManager.transferData(data, timeout, minimumResponseLength)) != null)
		{
			for(Iterator iterator = new ArrayList(trafficListeners.keySet()).iterator(); iterator.hasNext();)
			{
				ITrafficListener trafficListener = (ITrafficListener) iterator.next();
				trafficListener.dataReceived(response.length);
			}
		}
		
		return response;
	}
	
	/**
	 * Flushes the send buffer.
	 */
	public final void flushSendBuffer()
	{
		if(currentManager != null)
		{
			currentManager.flushSendBuffer();
		}
	}

	/**
	 * Flushes the receive buffer.
	 */
	public final void flushReceiveBuffer()
	{
		if(currentManager != null)
		{
			currentManager.flushReceiveBuffer();
		}
	}

	/**
	 * Gives access to a set parameter.
	 * @param p
	 *            the parameter to be set
	 * @return the parameter value currently set
	 */
	public final Object getParameter(Parameters p)
	{
		return parameters.get(p);
	}

	/**
	 * Gives access to a set parameter.
	 * @param parameter
	 *            the parameter to be set
	 * @param value
	 *            the value to be set for that parameter
	 * @return the previous setting if a setting was already available
	 */
	public final Object setParameter(Parameters parameter, Object value)
	{
		// The value is always stored here, even with no connection open. openConnection and
		// resetIpSettings later push every stored value to the selected manager.
		Object previousSetting = parameters.put(parameter, value);
		if(currentManager != null)
		{
			currentManager.setParameter(parameter, value);
			// Only the first KEEP_ALIVE setting of true on an open connection starts a thread.
			// Later settings leave a running thread as it is.
			if(Parameters.KEEP_ALIVE.equals(parameter))
			{
				if(keepAliveThread == null && Boolean.TRUE.equals(value))
				{
					keepAliveThread = new KeepAliveThread(this);
					keepAliveThread.start();
				}
			}
		}
		return previousSetting;
	}

	/**
	 * Opens the connection of the type currently available. In this case, the
	 * type of the connection must be set before.
	 * @param showErrorMessage
	 *            passed to the communication manager; if <code>true</code>,
	 *            a failed connection is reported to the user
	 * @return a value describing the success of calling this method
	 */
	public final ReturnCodes openConnection(boolean showErrorMessage)
	{
		boolean enableKeepAlive;
		Object object;
		// CONNECTION_TYPE must have been set through setParameter. An unset type and an
		// unregistered type both give FAILURE_UNKNOWN_CONNECTION_TYPE.
		ConnectionTypes connectionType = (ConnectionTypes) getParameter(Parameters.CONNECTION_TYPE);
		if(connectionType == null)
		{
			return ReturnCodes.FAILURE_UNKNOWN_CONNECTION_TYPE;
		}
		// Anything but a Boolean, including an unset value, leaves keep-alive off.
		if((object = parameters.get(Parameters.KEEP_ALIVE)) instanceof Boolean)
		{
			enableKeepAlive = ((Boolean) object).booleanValue();
		}
		else
		{
			enableKeepAlive = false;
		}

		// This is the same monitor that the synchronized closeConnection uses, so opening,
		// resetting IP settings and closing never interleave.
		synchronized(INSTANCE)
		{
			currentManager = (ISingleCommManager) registeredManagers.get(connectionType);
			if(currentManager == null)
			{
				return ReturnCodes.FAILURE_UNKNOWN_CONNECTION_TYPE;
			}
			// Stored parameters are pushed before opening, so the manager has host, port and the
			// rest when it connects.
			applyParameters(currentManager);
			ReturnCodes result = currentManager.openConnection(showErrorMessage);
			// The keep-alive thread is started only after a successful open.
			if(ReturnCodes.SUCCESS.equals(result) && enableKeepAlive)
			{
				keepAliveThread = new KeepAliveThread(this);
				keepAliveThread.start();
			}

			if(ReturnCodes.SUCCESS.equals(result))
			{
				for(Iterator iterator = new ArrayList(trafficListeners.keySet()).iterator(); iterator.hasNext();)
				{
					ITrafficListener trafficListener = (ITrafficListener) iterator.next();
					trafficListener.connectionOpened(connectionType);
				}
			}
			else
			{
				// Dropping the selection on failure keeps isConnected false and makes transferData
				// throw.
				currentManager = null;
			}
	
			return result;
		}
	}

	/**
	 * Closes the connection to the remote device immediately. It NOT recommended
	 * to call this method explicitly.
	 */
	public final synchronized void closeConnection()
	{
		// The keep-alive thread is stopped first so it does not ping a connection that is being
		// closed. It exits at its next check of the flag.
		if(keepAliveThread != null)
		{
			keepAliveThread.cancel();
			keepAliveThread = null;
		}
		if(currentManager != null)
		{
			log.debug("GlobalCommManager.closeConnection(...): Closing connection...");
			currentManager.closeConnection();
			currentManager = null;
		}
		// Listeners are told about the close even when no connection was open.
		for(Iterator iterator = new ArrayList(trafficListeners.keySet()).iterator(); iterator.hasNext();)
		{
			ITrafficListener trafficListener = (ITrafficListener) iterator.next();
			trafficListener.connectionClosed();
		}
	}

	/**
	 * Checks the connection endpoint by asking the current communication
	 * manager which device is at the remote endpoint.
	 * @return the device at the remote endpoint
	 */
	public final ISingleCommManager.Devices checkRemoteDevice()
	{
		if(currentManager == null)
		{
			return Devices.UNKNOWN;
		}
		return currentManager.checkRemoteDevice();
	}

	/**
	 * Returns the last error message.
	 * @return the last low-level error occured.
	 */
	public final String getLastErrorMessage()
	{
		if(currentManager == null)
		{
			return null;
		}
		return currentManager.getLastErrorMessage();
	}

	/**
	 * Resets the IP settings on the currently used network device.
	 * @param silent
	 *            if <code>true</code>, no message will be returned to the
	 *            user; otherwise the user will be informed about success or
	 *            failure of the task
	 * @return the return code
	 */
	public final ReturnCodes resetIpSettings(boolean silent)
	{
		ConnectionTypes connectionType = (ConnectionTypes) getParameter(Parameters.CONNECTION_TYPE);
		if(connectionType == null)
		{
			return ReturnCodes.FAILURE_UNKNOWN_CONNECTION_TYPE;
		}

		synchronized(INSTANCE)
		{
			// The registered manager is selected only for this call. Afterwards currentManager is
			// null, so isConnected returns false whatever it returned before.
			currentManager = (ISingleCommManager) registeredManagers.get(connectionType);
			if(currentManager == null)
			{
				return ReturnCodes.FAILURE_UNKNOWN_CONNECTION_TYPE;
			}
			applyParameters(currentManager);
			ReturnCodes result = currentManager.resetIpSettings(silent);
			currentManager = null;
			return result;
		}
	}

	/**
	 * Checks if this manager is connected to a remote device. A connection
	 * exists if the connection has been successfully opened using
	 * openConnection(...).
	 * @return <code>true</code>, if this manager is connected to a remote
	 *         device; <code>false</code> otherwise
	 */
	public final boolean isConnected()
	{
		// This only says that a manager is selected. It does not check that the remote end still
		// answers.
		if(currentManager != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Used to register a communication manager to this singleton.
	 * @param connectionType the type of connection
	 * @param commManager the communication manager to be registered
	 */
	public final void registerCommManager(ISingleCommManager.ConnectionTypes connectionType, ISingleCommManager commManager)
	{
		// Registering a type again replaces the earlier manager, and a warning is logged.
		if(registeredManagers.containsKey(connectionType))
		{
			log.warn("GlobalCommManager.registerCommManager(...): " + "Overwriting communication manager for connection type " + connectionType);
		}
		registeredManagers.put(connectionType, commManager);
	}

	/**
	 * Checks if the communication manager is available.
	 * @param connectionType the type of connection to be checked
	 * @return <code>true</code> if a communication type is available;
	 * <code>false</code> otherwise
	 */
	public final boolean isRegisteredCommManager(ISingleCommManager.ConnectionTypes connectionType)
	{
		return registeredManagers.containsKey(connectionType);
	}

	public final void addTrafficListener(ITrafficListener trafficListener)
	{
		trafficListeners.put(trafficListener, null);
	}

	public final void removeTrafficListener(ITrafficListener trafficListener)
	{
		trafficListeners.remove(trafficListener);
	}
	
	/**
	 * Null input or fewer than 3 bytes on either side never correlates. A 4-byte response is
	 * always accepted. Any other response must repeat the first and third bytes of the request,
	 * e.g. request {A, x, C, ...} and response {A, y, C, ...}.
	 */
	public final boolean isCorrelated(byte[] request, byte[] response)
	{
		if(request == null || response == null)
		{
			return false;
		}

		if(request.length < 3 || response.length < 3)
		{
			return false;
		}

		if(response.length == 4)
		{
			return true;
		}

		if(request[0] == response[0] && request[2] == response[2])
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Only parameters that were set at least once are copied, including ones explicitly set to
	 * null.
	 */
	private void applyParameters(ISingleCommManager manager)
	{
		Set parameterSet = parameters.keySet();
		for(Iterator iterator = parameterSet.iterator(); iterator.hasNext();)
		{
			Parameters parameter = (Parameters) iterator.next();
			manager.setParameter(parameter, getParameter(parameter));
		}
	}

	/**
	 * Clears the measurements.
	 */
	public final void clearMeasurements()
	{
		measurements.clear();
	}

	/**
	 * Prints the measurements to the logfile.
	 */
	public final void printMeasurements()
	{
		Set keySet = measurements.keySet();

		for(Iterator keyIterator = keySet.iterator(); keyIterator.hasNext();)
		{
			byte key = ((Byte) keyIterator.next()).byteValue();
			Measurement measurement = (Measurement) measurements.get(new Byte(key));
			// a measurement holds no counters, so all values are reported as zero
			log.info("GlobalCommManager.printMeasurements(...): " + HexCodeUtility.toString(key, 2, true) + ", counter: " + 0 + ", hits: " + 0 + ", timeouts: " + 0L + ", transfers: "
					+ 0L);
		}
	}
}

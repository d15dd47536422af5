package de.zalbenex.common.ufocompact.comm;

import de.zalbenex.common.java5.utils.HexCodeUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.util.CRC16;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <p>
 * Communication manager for networking through TCP/IP ports. It represents an
 * easy way to communicate with a device through the network.
 * </p>
 */
public class TcpIpNetworkManager implements ISingleCommManager
{
	private final static Logger log = Logger.getLogger(TcpIpNetworkManager.class);
	/**
	 * The network log to be shown in the ui log.
	 */
	private final static Logger networkLog = Logger.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager");
	/** Defines the local resource bundle */
	private final static ZalbenexResourceBundle resourceBundle = 
		ZalbenexResourceBundle.createResourceBundle("resource.i18n.comm" + ApplicationAdapter.getInstance().getLanguage());

	/** Stores the last register error message. */
	private String lastErrorMessage = "";
	/**
	 * the map to store the parameters connected
	 */
	private final Map parameters = new HashMap();
	/**
	 * socket
	 */
	private Socket socket;
	/**
	 * the additionaltimeout.
	 */
	private long additionalTimeout;

	/**
	 * Transfers data from host to remote device or receives data from remote
	 * device. This method uses the timeout for the receive timeout. It is NOT
	 * recommended to specify a timeout of 0.
	 * @param data
	 *            the data to be send to the device
	 * @param timeout the time out used to read response
	 * @param minimumResonseLength 
	 *            the length of the response required
	 * @return the response from the remote device
	 */
	public synchronized byte[] transferData(byte[] data, long timeout, int minimumResonseLength)
	{
		byte[] result = null;
		if(socket == null)
		{
			log.error("TcpIpNetworkManager.transferData(...): Network connection not open!");
			return null;
		}
		// Bytes left from an earlier exchange are discarded so they are not taken as the reply to
		// this request.
		flushReceiveBuffer();

		// Write request
		// -------------------------------------------------------------------
		networkLog.debug("TcpIpNetworkManager.transferData(...): TX " + HexCodeUtility.toString(data));
		try
		{
			OutputStream out;

			out = socket.getOutputStream();
			out.write(data);
			out.flush();

		}
		catch(IOException e)
		{
			networkLog.debug("TcpIpNetworkManager.transferData(...): I/O exception: " + e.getMessage());
			lastErrorMessage = e.getMessage();
			// The checked IOException leaves undeclared because the interface method declares
			// none. GlobalCommManager.transferData passes it on to its caller.
			throw sneakyThrow(e);
		}

		// If no response is required, return immediately.

		if(minimumResonseLength <= 0)
		{
			// A minimum length of zero or less means no reply is expected, and the socket is not
			// read.
			return null;
		}

		// Read response
		// -------------------------------------------------------------
		int additionalTransfers = 0; // number of read attempts so far
		boolean correlated; // if the packet is correlated ot not
		// Up to three replies are read, each with its own full timeout. A reply that fails
		// isCorrelated is dropped and the next one is read.
		do
		{
			additionalTransfers++;
			try
			{
				result = readResponse(timeout, minimumResonseLength); // read response is called with also the additionalTimeout and an offset
			}
			catch(IOException e)
			{
				networkLog.debug("TcpIpNetworkManager.transferData(...): I/O exception: " + e.getMessage());
				lastErrorMessage = e.getMessage();
				throw sneakyThrow(e);
			}

			networkLog.debug("TcpIpNetworkManager.transferData(...): RX " + HexCodeUtility.toString(result));
			correlated = GlobalCommManager.getInstance().isCorrelated(data, result);
			if(!correlated)
			{
				log.error("TcpIpNetworkManager.transferData(...): RX is not correlated to TX! Ignoring.");
				networkLog.error("TcpIpNetworkManager.transferData(...): RX is not correlated to TX! Ignoring.");
			}
		}
		while((!correlated && additionalTransfers < 3));

		if(correlated)
		{
			return result; // correlated, so return it
		}
		else
		{
			// After three uncorrelated replies the result is null rather than an exception.
			return null;
		}
	}

	/**
	 * Flushes the send buffer.
	 */
	public synchronized void flushSendBuffer()
	{
		if(socket != null)
		{
			OutputStream out;
			try
			{
				out = socket.getOutputStream();
				out.flush();
			}
			catch(IOException e)
			{
				log.error("TcpIpNetworkManager.flushSendBuffer(): Flushing the send buffer failed (" + e.getMessage() + ").");
				lastErrorMessage = e.getMessage();
			}
		}
	}

	/**
	 * Flushes the receive buffer.
	 */
	public synchronized void flushReceiveBuffer()
	{
		if(socket != null)
		{
			InputStream in;
			try
			{
				in = socket.getInputStream();
				// Only bytes already buffered are drained. This never waits for data still in
				// transit.
				while(in.available() > 0)
				{
					in.read();
				}
			}
			catch(IOException e)
			{
				log.error("TcpIpNetworkManager.flushReceiveBuffer(): Flushing the receive buffer failed (" + e.getMessage() + ").");
				lastErrorMessage = e.getMessage();
			}
		}	
	}

	/**
	 * Gives access to a set parameter.
	 * @param parameter
	 *            the parameter to be set
	 * @param value
	 *            the value to be set for that parameter
	 * @return the previous value
	 */
	public Object setParameter(Parameters parameter, Object value)
	{
		return parameters.put(parameter, value);
	}

	/**
	 * Gives access to a set parameter.
	 * @param parameter
	 *            the parameter to be set
	 * @return the parameter value or <code>null</code> if it has not been set
	 */
	public Object getParameter(Parameters parameter)
	{
		return parameters.get(parameter);
	}

	/**
	 * This methods allows to open the connection to the remote endpoint
	 * 
	 * @param showErrorMessage
	 *            if <code>true</code>, a failed connection is reported to
	 *            the user
	 * @return a value describing the success of calling this method
	 */
	public ReturnCodes openConnection(boolean showErrorMessage)
	{

		// This is read again on every open, so a changed setting applies to the next connection.
		// It lengthens every read deadline.
		additionalTimeout = ApplicationAdapter.getInstance().getAdditionalCommunicationTimeout();

		String host = (String) getParameter(Parameters.NETWORK_HOST);
		Integer port = (Integer) getParameter(Parameters.NETWORK_PORT);
		JOptionPane pane;
		// Both host and port must be set. This message goes only to lastErrorMessage and the log,
		// not to the user.
		if(host == null || port == null)
		{
			log.error("TcpIpNetworkManager.openConnection(...): host = '" + host + "', port = '" + port + "'");
			lastErrorMessage = "Host or port parameter unset";
			return ReturnCodes.FAILURE;
		}

		socket = openSocket(host, port, true);

		if(socket == null && !showErrorMessage)
		{
			// the failure is not reported to the user
		}
		else if(socket == null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(resourceBundle.getString("comm.errorConnection"));
			sb.append("\n");
			sb.append(resourceBundle.getString("comm.checkConnection"));
			sb.append("\n");
			sb.append(resourceBundle.getString("comm.repeatAction"));
			pane = new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

			ApplicationAdapter.getInstance().showJOptionPane(pane);
		}
		if(socket != null)
		{
			return ReturnCodes.SUCCESS;
		}
		return ReturnCodes.FAILURE;
	}

	/**
	 * Create a socket
	 * 
	 * @param host
	 *            the host
	 * @param port
	 *            the port
	 * @return the connected socket or <code>null</code> if connecting failed
	 */
	private Socket openSocket(String host, int port, boolean retry)
	{
		Socket newSocket = null;
		log.debug("TcpIpNetworkManager.openSocket(...): Opening socket to " + host + ":" + port + "...");
		try
		{
			newSocket = new Socket();
			// The connect attempt gives up after 20 seconds. No read timeout is set, because
			// readResponse polls available() instead of blocking.
			newSocket.connect(new InetSocketAddress(host, port), 20000);
			log.debug("TcpIpNetworkManager.openSocket(...): Established connection.");
		}
		catch(UnknownHostException e)
		{
			log.error("TcpIpNetworkManager.openSocket(...): unknown host " + host + ":" + port + " (" + e.getMessage() + ")");
			newSocket = null;
			lastErrorMessage = e.getMessage();
		}
		catch(IOException e)
		{
			log.error("TcpIpNetworkManager.openSocket(...): I/O exception occured when contacting " + host + ":" + port + " (" + e.getMessage() + ")");
			newSocket = null;
			lastErrorMessage = e.getMessage();
		}
		catch(Exception e)
		{
			// This also catches runtime errors, such as IllegalArgumentException for a port
			// outside 0 to 65535, so openConnection returns FAILURE instead of throwing.
			log.error("TcpIpNetworkManager.openSocket(...): Exception occured when contacting " + host + ":" + port, e);
			newSocket = null;
			lastErrorMessage = e.getMessage();
		}
		return newSocket;
	}

	/**
	 * Closes the connection to the remote device. It NOT recommended to call
	 * this method explicitly, since this is done by the GlobalCommManager or
	 * other routines.
	 */
	public synchronized void closeConnection()
	{
		if(socket != null)
		{
			try
			{
				socket.close();
			}
			catch(IOException e)
			{
				log.error("TcpIpNetworkManager.closeConnection(): Exception during closing the connection (" + e.getMessage() + ").");
				lastErrorMessage = e.getMessage();
			}
			// The socket is cleared even if close failed, so the manager always counts as closed
			// afterwards.
			this.socket = null;
		}
	}

	/**
	 * Checks which device is at the remote endpoint by requesting its address.
	 * @return the remote device connected, or UNKNOWN if none is connected
	 */
	public synchronized Devices checkRemoteDevice()
	{
		if(socket == null)
		{
			log.error("TcpIpNetworkManager.checkRemoteDevice(): no network connection!");
			return Devices.UNKNOWN;
		}

		// prepare the address read, no response expected
		byte[] request = 
		{
			IDemultiplexerProperties.DEMUX_GLOBAL_ADR, (byte) 0x00, DemultiplexerCommands.PREPARE_ADDRESS_READ.getCommand(), (byte) 0
		};
		// The CRC is appended to the four request bytes before sending.
		request = CRC16.addCRC16(request);
		try
		{
			transferData(request, 0, 0);
		}
		catch(Exception e)
		{
			// failure is ignored, the address read below decides
		}

		byte[] response;
		// read the address of the remote device
		request = new byte[]
		{
			IDemultiplexerProperties.DEMUX_GLOBAL_ADR, (byte) 0x00, DemultiplexerCommands.ADRESS_READ.getCommand(), (byte) 0
		};
		request = CRC16.addCRC16(request);

		try
		{
			// readResponse extends this 5000 ms wait by additionalTimeout plus one more second.
			response = transferData(request, 5000, 8);
		}
		catch(Exception e)
		{
			return Devices.UNKNOWN;
		}

		// Only the second byte is checked. A missing or one-byte reply counts as UNKNOWN.
		if(response == null || response.length <= 1 || response[1] != 0x20)
		{
			return Devices.UNKNOWN;
		}

		return Devices.UFO;
	}

	/**
	 * Returns the last error message.
	 * @return the last low-level error occurred.
	 */
	public String getLastErrorMessage()
	{
		return lastErrorMessage;
	}

	/**
	 * Resets the IP settings.
	 * @param silent
	 *            <code>true</code> if it the IP reconfiguration should be
	 *            done silently; <code>false</code> otherwise
	 * @return the return code
	 */
	public ReturnCodes resetIpSettings(boolean silent)
	{
		// GlobalCommManager.resetIpSettings passes this code straight to its caller.
		return ReturnCodes.FAILURE_NOT_IMPLEMENTED;
	}

	/**
	 * Reads the response from the socket. This routine checks in a non-blocking
	 * way to grab the data.
	 * @param msecs
	 *            the number of ms waited to give up. The timeout is absolute, so
	 *            that reaching the timeout will not automatically mean we have
	 *            got a response, it may also be some fragment.
	 * @param ocSize
	 *            the expected length of the response; reading the header stops
	 *            once this many bytes have been read
	 * @return the response received. It may be shorter than announced by the
	 *         header if the timeout was reached before all data arrived.
	 * @throws IOException
	 *             if nothing at all has been received by the end of the timeout
	 *             or reading from the socket fails
	 */
	private synchronized byte[] readResponse(long msecs, int ocSize) throws IOException
	{
		long startTime;
		int val;
		// This first buffer only holds the header. It is replaced once the block length is known.
		byte[] buffer = new byte[ocSize];

		boolean eof = false;
		int i = 0;

		startTime = System.currentTimeMillis();

		// available() is polled every 100 ms instead of blocking, so one deadline of msecs +
		// additionalTimeout + 1000 ms covers header and body together. For example, msecs 700 with
		// additionalTimeout 0 gives 1700 ms in total.
		InputStream in = socket.getInputStream();

		// wait for the header
		while(in.available() < 4 && System.currentTimeMillis() - startTime <= msecs + additionalTimeout + 1000)
		{
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{

			}
		}

		// If fewer than four bytes arrived by the deadline, nothing is read and i stays 0.
		if(in.available() < 4)
		{
			// timeout

		}
		else
		{
			for(i = 0; i < 4; i++)
			{

				// only read up to 4 characters here.
				val = in.read();
				buffer[i] = (byte) val;

				// When ocSize is 4 or less, reading stops at ocSize bytes. For example, ocSize 4
				// returns the header without reading any body.
				if(i == ocSize - 1)
				{
					return buffer;
				}

			}
		}

		eof = false;

		// i is 4 only when the whole header was read. After a header timeout it is 0.
		if(i < 4)
		{
			eof = true;
		}

		if(!eof)
		{

			// The fourth header byte is read unsigned as the body length, plus two trailing bytes.
			// For example, 0x06 gives blSize 8 and a 12-byte package, and 0xFF gives the largest
			// package of 261 bytes.
			int blSize = (buffer[3] & 0xff) + 2;
			if(blSize >= 2)
			{
				byte[] bufferTmp = buffer;
				// The package may be longer than ocSize, so ocSize acts only as a minimum.
				buffer = new byte[blSize + 4];
				System.arraycopy(bufferTmp, 0, buffer, 0, 4);
				bufferTmp = null;
			}
			else
			{
				throw new IOException(resourceBundle.getString("error.code.003") + " [BL " + buffer[3] + "]");
			}

			// wait for the remaining data
			while(in.available() < blSize && System.currentTimeMillis() - startTime <= msecs + additionalTimeout + 1000)
			{
				try
				{
					Thread.sleep(100);
				}
				catch(InterruptedException e)
				{

				}
			}

			// Only data already arrived is read. A body cut short by the deadline leaves i below
			// blSize + 4 and falls through to the partial return.
			while((in.available() > 0) && !eof)
			{

				val = in.read();

				if(val < 0)
				{
					eof = true;
				}
				else
				{
					buffer[i] = (byte) val;
					i++;
				}

				if(i == blSize + 4)
				{
					// complete package received
					return buffer;
				}
			}

		}

		// all else failed, so timeout

		if(i == 0 && System.currentTimeMillis() - startTime > msecs + additionalTimeout + 1000)
		{
			// This is thrown only when nothing at all was read.
			long diffTime = System.currentTimeMillis() - startTime;
			throw new IOException(resourceBundle.getString("error.code.001") + " [RX " + diffTime + "]");
		}
		else
		{
			// timeout or not, something was received. Let's return it.

			flushReceiveBuffer();

			// A partial package is trimmed to the bytes read, e.g. a 4-byte header plus 3 body
			// bytes gives 7 bytes, and isCorrelated then judges it.
			byte[] tmpBuffer = new byte[i];
			System.arraycopy(buffer, 0, tmpBuffer, 0, i);

			return tmpBuffer;
		}

	}

	/**
	 * Rethrows a checked exception without declaring it, since the interface
	 * methods do not declare any.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the checked exception is thrown unchanged. The return type
		// only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}

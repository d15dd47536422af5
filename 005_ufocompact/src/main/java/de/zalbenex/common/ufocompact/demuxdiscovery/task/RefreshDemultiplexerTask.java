package de.zalbenex.common.ufocompact.demuxdiscovery.task;

import de.zalbenex.common.java5.utils.ASCIICodeUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.globalproperties.IpConfigurationParameters;
import de.zalbenex.common.ufocompact.util.CRC16;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.schedule.AbstractIPConnectTask;
import de.zalbenex.common.ufocompact.util.schedule.ITask;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * This task can be used to refresh a Demultiplexer object, with the information that is
 * currently available at the Demultiplexer.
 */
public class RefreshDemultiplexerTask 
extends AbstractIPConnectTask
implements ITask
{
	/**
	 * The listener that's been notified when the demultiplexer has been refreshed.
	 */
	private final IRefreshDemultiplexer refreshListener;
	
	/**
	 * Creates a new task for the given demultiplexer.
	 * @param demuxDevice The demultiplexer that should be refreshed with the information
	 *                    that is currently available at the PA.
	 * @param refreshListener This listener is notified when the demultiplexer has been
	 *                        refreshed.
	 */
	public RefreshDemultiplexerTask(final Demultiplexer demuxDevice,
			                        final IRefreshDemultiplexer refreshListener)
	{
		super (demuxDevice.getHostNameOrIpAddress(),
			   demuxDevice.getPort(),
			   demuxDevice.getNetmask(),
			   demuxDevice.getSerial());
		this.refreshListener = refreshListener;
	}

	/**
	 * Creates a new task without a refresh listener.
	 * @param ip The IP address or host name of the PA.
	 * @param port The port number of the PA.
	 * @param netmask The netmask of the PA.
	 * @param serial The serial number of the PA.
	 */
	public RefreshDemultiplexerTask(final String ip,
			                        final int port,
			                        final String netmask,
			                        final String serial)
	{
		super (ITask.Priority.Normal, ip, port, netmask, serial);
		this.refreshListener = null;
	}
	
	
	@Override
	public void performTask()
	{
		if (canceled)
			return;
		
		synchronized (LOCK)
		{
			byte i;
			
			// Addresses start at 0xE1 and are compared as signed bytes
			for (i = IDemultiplexerProperties.DEMUX_FIRST_ADR; i <= lastDemuxAddress; i++)
			{
				if (probeDemultiplexer(i))
					return;
			}
			// Reached only when no address matched the serial number or the IP address, or when
			// every probe failed.
			if (refreshListener != null)
				refreshListener.noRefreshDemultiplexer();
		}
	}
	
	/**
	 * Allows the usage of an addressOffset parameter instead.
	 * @param addressOffset The last address, the task will attempt to connect to
	 *                      is calculated by 225 + addressOffset - 1.
	 */
	public void performTask(int addressOffset)
	{
		// With addressOffset 3 this gives 0xE1 + 3 - 1 = 0xE3, so addresses 0xE1 to 0xE3 are
		// probed. An offset of 0 gives 0xE0, which is below the start address, so no address is
		// probed and the listener is told there was no refresh.
		this.lastDemuxAddress = (byte) ((IDemultiplexerProperties.DEMUX_FIRST_ADR + addressOffset) - 1);
		this.performTask();
	}


	@Override
	public boolean connect()
	{
		boolean result;
		
		// The listener hears of a failed connection here as well as from performTask, so a caller
		// may be notified more than once.
		if (!(result = super.connect()) && refreshListener != null)
			refreshListener.noRefreshDemultiplexer();
		return result;
	}



	/**
	 * Checks whether the demultiplexer at the given address is the one this task
	 * refreshes and, if so, notifies the listener with its current data.
	 * @param address The address of the demultiplexer to probe.
	 * @return true, if the demultiplexer was found and the listener notified.
	 */
	private boolean probeDemultiplexer(byte address)
	{
		Demultiplexer demux;
		
		try
		{
			// Without a listener there is nowhere to deliver the result, so the probe stops before
			// sending anything.
			if (refreshListener == null)
				return false;
			
			Object connectionType;
			byte [] results1, results2;
			
			if ((connectionType = GlobalCommManager.getInstance().getParameter(Parameters.CONNECTION_TYPE)).equals(ConnectionTypes.NETWORK_UDP))
			{				
				
				// Read the serial number of the demultiplexer
				try
					{ results1 = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(), 1, 2 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
				catch (Exception e) { results1 = null; }
				// A valid serial reply has length byte 11 at index 3 and echoes sub-command 2 at
				// index 4. The ten ASCII characters start at index 5.
				if (results1 == null || results1.length < 17 || results1[3] != 11 || results1[4] != 2)
					return false;
				String serial = ASCIICodeUtility.toString(results1, 5, 10);
				// serialNumber is the serial given to this task. A device at another address with
				// a different serial is skipped.
				if (!serialNumber.equals(serial))
					return false;
				
				// readDemultiplexer may return null, and the listener then receives null, not a
				// noRefresh call.
				demux = readDemultiplexer (address);
				refreshListener.refreshDemultiplexer(demux);
				
				return true;
			}
			else if (connectionType.equals(ConnectionTypes.NETWORK_TCPIP))
			{
				try
				{
					// Both replies must be valid. If either transfer throws, both results are
					// cleared to null.
					results1 = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.IP_PARAMETER.getCommand (), 1, -112 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
					results2 = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.IP_PARAMETER.getCommand (), 1, 80 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
				}
				catch (Exception e) { results1 = results2 = null; }
				if (results1 == null || results1.length < 12 || results1[3] != 6 || results1[4] != -112)
					return false;
				if (results2 == null || results2.length < 11 || results2[3] != 5 || results2[4] != 80)
					return false;
				
				// The first reply carries its address at indices 6 to 9, while formatIpAddress
				// reads indices 5 to 8. The two replies therefore place their addresses at
				// different offsets.
				String m = new StringBuilder ().append (results1[6] & 0xFF).append ('.').append (results1[7] & 0xFF).append ('.').append (results1[8] & 0xFF).append ('.').append (results1[9] & 0xFF).toString ();
				String n = RefreshDemultiplexerTask.formatIpAddress (results2);
				// The device counts as found only when both queried addresses are equal.
				if (!n.equals (m))
					return false;
				
				demux = readDemultiplexer (address);
				refreshListener.refreshDemultiplexer(demux);
				
				return true;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			LOGGER.error ("Unable to update the Demultiplexer!!", e);
			return false;
		}
	}

	/**
	 * Reads the configuration parameters of the demultiplexer with the
	 * specified address.
	 * @param address The address of the demultiplexer.
	 * @return Returns null, if the demultiplexer couldn't be successfully detected.
	 */
	private Demultiplexer readDemultiplexer(byte address)
	{
		byte [] result;
		Demultiplexer demux;
		String ip;
		int i;
		ConnectionTypes connectionType;
		
		demux = new Demultiplexer();
		connectionType = (ConnectionTypes) GlobalCommManager.getInstance().getParameter (Parameters.CONNECTION_TYPE);
		ip = (String) GlobalCommManager.getInstance().getParameter (Parameters.NETWORK_HOST);
		// Over UDP, or when no host is configured, the address is read from the device itself.
		// Otherwise the configured host is used.
		if (ip == null || connectionType == ConnectionTypes.NETWORK_UDP)
		{
			i = 0;
			int k = 3;
			byte [] query = CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.IP_PARAMETER.getCommand (), 1, IpConfigurationParameters.CURRENT_IP.getValue () });
			do
			{
				try
					{ result = GlobalCommManager.getInstance().transferData(query, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
				catch (Exception ex)
					{ result = null; }
				if (result != null && result.length >= 11 && result[3] == 5 && result[4] == IpConfigurationParameters.CURRENT_IP.getValue ())
					i = 1;
				k--;
			} while (i != 1 && k > 0);
			if (i == 1)
				demux.setHostNameOrIpAddress(RefreshDemultiplexerTask.formatIpAddress(result));
			else
			{
				LOGGER.error ("UpdateLastDevicesThread.run(...): Getting current IP address was not successful.");
				// Address lookup failure is not fatal. The placeholder address is used and reading
				// continues.
				demux.setHostNameOrIpAddress ("0.0.0.0");
			}
		}
		else
			demux.setHostNameOrIpAddress(ip);
		Integer port = (Integer) GlobalCommManager.getInstance().getParameter (Parameters.NETWORK_PORT);
		// Over UDP, or when no port is configured, the fixed port 9312 is used.
		if (port == null || connectionType == ConnectionTypes.NETWORK_UDP)
			demux.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
		else
			demux.setPort(port.intValue ());
		
		// Read netmask
		i = 0;
		int j = 3;
		byte [] query = new byte [] { address, 0, DemultiplexerCommands.IP_PARAMETER.getCommand (), 1, IpConfigurationParameters.CURRENT_NETMASK.getValue () };
		do
		{
			try
				{ result = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (query), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
			catch (Exception ex)
				{ result = null; }
			if (result != null && result.length >= 11 && result[3] == 5 && result[4] == IpConfigurationParameters.CURRENT_NETMASK.getValue ())
			{
				demux.setNetmask(RefreshDemultiplexerTask.formatIpAddress (result));
				i = 1;
			}
			j--;
		} while (i != 1 && j > 0);
		if (i != 1)
		{
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine netmask of current demultiplexer!");
			return null;
		}
		
		// Read the serial number of the demultiplexer
		j = 3;
		i = 0;
		do
		{
			try
					{ result = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(), 1, 2 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
			catch (Exception ex)
					{ result = null; }
			if (result != null && result.length >= 17 && result[3] == 11 && result[4] == 2)
			{
				demux.setSerial(ASCIICodeUtility.toString (result, 5, 10));
				i = 1;
			}
			j--;
		} while (i != 1 && j > 0);
		
		if (i != 1)
		{
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine serial number of current demultiplexer!");
			return null;
		}
		
		// Read the group id of the current demultiplexer
		j = 3;
		i = 0;
		do
		{
			try
				{ result = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(), 1, 0 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
			catch (Exception e)
				{ result = null; }
			if (result != null && result.length >= 9 && result[3] == 3 && result[4] == 0)
			{
				// The group ID comes as two hex ASCII characters, for example "1A", which parses
				// to 26. A reply that does not parse counts as a failed attempt and is retried.
				String hex = ASCIICodeUtility.toString (result, 5, 2);
				try
				{
					demux.setGroupID(String.valueOf(Integer.parseInt(hex, 16)));
					i = 1;
				}
				catch (NumberFormatException e) {}
			}
			j--;
		} while (i != 1 && j > 0);
		if (i != 1)
		{
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine group ID of current demultiplexer!");
			return null;
		}
		
		// Read the user comment of the current demultiplexer
		j = 3;
		i = 0;
		do
		{
			try
				{ result = GlobalCommManager.getInstance().transferData(CRC16.addCRC16 (new byte [] { address, 0, DemultiplexerCommands.USER_COMMENT.getCommand (), 0 }), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE); }
			catch (Exception ex)
				{ result = null; }
			if (result != null && result.length >= 6)
			{
				// Byte 3 holds the comment length and the text starts at index 4. The value is
				// masked with 0xFF so that lengths above 127 do not turn negative.
				ByteBuffer buffer = ByteBuffer.wrap(result, 4, result[3] & 0xFF);
				demux.setComment(Charset.forName("UTF-8").decode(buffer).toString().trim());
				i = 1;
			}
			j--;
		} while (i != 1 && j > 0);
		if (i != 1)
		{
			LOGGER.warn ("UpdateLastDevicesThread.run(): Unable to determine comment of current demultiplexer!");
			demux.setComment("");
			// Unlike the address, a missing comment makes the whole read fail, even though the
			// comment was just set to an empty string.
			return null;
		}
		return demux;
	}
	
	/**
	 * Expects a reply at least 9 bytes long. The four address octets at indices 5 to 8 are masked
	 * to 0 to 255.
	 */
	private static String formatIpAddress (byte [] queryResult)
	{
		return new StringBuilder ().append (queryResult[5] & 0xFF).append ('.').append (queryResult[6] & 0xFF).append ('.').append (queryResult[7] & 0xFF).append ('.').append (queryResult[8] & 0xFF).toString ();
	}

}

package de.zalbenex.common.ufocompact.application;

import de.zalbenex.common.java5.utils.ASCIICodeUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.globalproperties.IpConfigurationParameters;
import de.zalbenex.common.ufocompact.util.CRC16;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Update last devices thread.
 */
public class UpdateLastDevicesThread extends Thread
{

	/** The logger. */
	private static final Logger logger = Logger.getLogger(UpdateLastDevicesThread.class);

	/**
	 * Device address sent as the first byte of every request frame.
	 */
	private final byte address;

	public UpdateLastDevicesThread(byte address)
	{
		super("Update Last Devices Thread");
		this.address = address;
	}

	public void run()
	{
		Demultiplexer demultiplexer = new Demultiplexer();

		// read own IP address
		String hostnameOrIp = null;
		ISingleCommManager.ConnectionTypes connectionType = (ISingleCommManager.ConnectionTypes) GlobalCommManager.getInstance().getParameter(
				ISingleCommManager.Parameters.CONNECTION_TYPE);
		// The host parameter is assigned inside the condition, so it is always read. The device is
		// still queried when that parameter is null or the connection is UDP.
		if ((null == (hostnameOrIp = (String) GlobalCommManager.getInstance().getParameter(ISingleCommManager.Parameters.NETWORK_HOST)))
				|| (connectionType == ISingleCommManager.ConnectionTypes.NETWORK_UDP))
		{
			byte[] data = null;
			boolean isSucc = false;
			// The counter is decremented before the test, so it allows three transfers: after
			// failures it goes 2, 1, 0, and the loop stops at 0.
			int numberOfRetries = 3;
			// read current IP from demultiplexer
			do
			{
				try
				{
					// The frame holds the address, a zero byte, the IP-parameter command, the
					// value 1 and the current-IP selector, and CRC16.addCRC16 adds the checksum.
					data = GlobalCommManager.getInstance().transferData(
							CRC16.addCRC16(new byte[]
							{
									this.address,
									0,
									DemultiplexerCommands.IP_PARAMETER.getCommand(),
									1,
									IpConfigurationParameters.CURRENT_IP.getValue()
							}), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
				}
				catch (Exception e)
				{
					// An exception is treated like a missing reply, so the loop retries instead of
					// letting the thread die.
					data = null;
				}

				// The reply must have at least 11 bytes, because formatIpAddress reads bytes 5 to
				// 8. Byte 4 must echo the requested selector.
				if ((null != data) && (data.length >= 11) && (data[3] == 5) && (data[4] == IpConfigurationParameters.CURRENT_IP.getValue()))
				{
					isSucc = true;
				}
				else
				{
					isSucc = false;
				}
			}
			while (!isSucc && (--numberOfRetries > 0));

			if (true == isSucc)
			{
				demultiplexer.setHostNameOrIpAddress(UpdateLastDevicesThread.formatIpAddress(data));
			}
			else
			{
				logger.error("UpdateLastDevicesThread.run(...): Getting current IP address was not successful.");
				// Without a reply the entry still gets a placeholder address, and processing goes
				// on.
				demultiplexer.setHostNameOrIpAddress("0.0.0.0");
			}
		}
		else
		{
			// read IP address from GlobalCommManager
			demultiplexer.setHostNameOrIpAddress(hostnameOrIp);
		}

		// read own port number
		Integer port = null;
		// As with the host, UDP always uses the default port, even when a port parameter exists.
		if ((null == (port = (Integer) GlobalCommManager.getInstance().getParameter(ISingleCommManager.Parameters.NETWORK_PORT)))
				|| (connectionType == ISingleCommManager.ConnectionTypes.NETWORK_UDP))
		{
			demultiplexer.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
		}
		else
		{
			demultiplexer.setPort(port);
		}

		byte[] data = null;
		boolean isSucc = false;
		int numberOfRetries = 3;
		// read netmask from demux
		do
		{
			try
			{
				data = GlobalCommManager.getInstance().transferData(
						CRC16.addCRC16(new byte[]
						{
								this.address,
								0,
								DemultiplexerCommands.IP_PARAMETER.getCommand(),
								1,
								IpConfigurationParameters.CURRENT_NETMASK.getValue()
						}), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			}
			catch (Exception e)
			{
				data = null;
			}

			// Same reply rules as the IP query, checked against the netmask selector.
			if ((null != data) && (data.length >= 11) && (data[3] == 5) && (data[4] == IpConfigurationParameters.CURRENT_NETMASK.getValue()))
			{
				demultiplexer.setNetmask(UpdateLastDevicesThread.formatIpAddress(data));
				isSucc = true;
			}
			else
			{
				isSucc = false;
			}
		}
		while (!isSucc && (--numberOfRetries > 0));

		if (!isSucc)
		{
			logger.error("UpdateLastDevicesThread.run(): Unable to determine netmask of current demultiplexer!");
			// Returns before the list update, so no partial entry is stored.
			return;
		}

		isSucc = false;
		numberOfRetries = 3;
		// read serial number from demux
		do
		{
			try
			{
				data = GlobalCommManager.getInstance().transferData(CRC16.addCRC16(new byte[]
				{
						this.address,
						0,
						DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(),
						0x01,
						0x02
				}), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			}
			catch (Exception e)
			{
				data = null;
			}

			// The serial reply needs at least 17 bytes with byte 3 equal to 0x0B. Ten ASCII
			// characters are taken from offset 5, ending at index 14.
			if ((null != data) && (data.length >= 17) && (data[3] == 0x0B) && (data[4] == 0x02))
			{
				demultiplexer.setSerial(ASCIICodeUtility.toString(data, 5, 10));
				isSucc = true;
			}
			else
			{
				isSucc = false;
			}
		}
		while (!isSucc && (--numberOfRetries > 0));

		if (!isSucc)
		{
			logger.error("UpdateLastDevicesThread.run(): Unable to determine serial number of current demultiplexer!");
			return;
		}

		isSucc = false;
		numberOfRetries = 3;
		// read group ID from demux
		do
		{
			try
			{
				data = GlobalCommManager.getInstance().transferData(CRC16.addCRC16(new byte[]
				{
						this.address,
						0,
						DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(),
						0x01,
						0x00
				}), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			}
			catch (Exception e)
			{
				data = null;
			}

			// Two ASCII characters at offset 5 are parsed as hex and stored in decimal, so "1A"
			// becomes "26". If the check fails, isSucc stays false from before.
			if ((null != data) && (data.length >= 9) && (data[3] == 0x03) && (data[4] == 0x00))
			{
				String groupIDStr = ASCIICodeUtility.toString(data, 5, 2);
				try
				{
					demultiplexer.setGroupID("" + Integer.parseInt(groupIDStr, 0x10));
					isSucc = true;
				}
				catch (NumberFormatException e)
				{
					// An unparseable hex pair counts as a failed attempt and is retried.
					isSucc = false;
				}
			}
		}
		while (!isSucc && (--numberOfRetries > 0));

		if (!isSucc)
		{
			logger.error("UpdateLastDevicesThread.run(): Unable to determine group ID of current demultiplexer!");
			return;
		}

		isSucc = false;
		numberOfRetries = 3;
		// read comment from demux
		do
		{
			try
			{
				// This request carries one fewer byte before the checksum than the other queries.
				data = GlobalCommManager.getInstance().transferData(CRC16.addCRC16(new byte[]
				{
						this.address,
						0,
						DemultiplexerCommands.USER_COMMENT.getCommand(),
						0x00
				}), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			}
			catch (Exception e)
			{
				data = null;
			}

			if ((null != data) && (data.length >= 6))
			{
				// Byte 3 is read unsigned as the text length, and that many bytes from offset 4
				// are decoded as UTF-8. For example, 0xC8 gives 200 bytes.
				ByteBuffer buffer = ByteBuffer.wrap(data, 4, (255 & data[3]));
				demultiplexer.setComment(Charset.forName("UTF-8").decode(buffer).toString().trim());
				isSucc = true;
			}
			else
			{
				isSucc = false;
			}
		}
		while (!isSucc && (--numberOfRetries > 0));

		if (!isSucc)
		{
			logger.warn("UpdateLastDevicesThread.run(): Unable to determine comment of current demultiplexer!");
			// A missing comment only warns; the device is still recorded.
			demultiplexer.setComment("");
		}

		List demuxList = ApplicationAdapter.getInstance().getLastEthernetDevices();
		// First removes an entry equal to the new device according to Demultiplexer.equals.
		demuxList.remove(demultiplexer);
		// hierarchical approach to delete an inconsistent demultiplexer entry
		for (Object o : demuxList)
		{
			Demultiplexer loopDemux = (Demultiplexer) o;
			// Then drops one remaining entry with the same host and port. The break exits right
			// after the removal, so iteration never continues over the changed list.
			if (loopDemux.getHostNameOrIpAddress().equals(demultiplexer.getHostNameOrIpAddress()) && (loopDemux.getPort() == demultiplexer.getPort()))
			{
				demuxList.remove(loopDemux);
				break;
			}
		}

		// Index 0 puts the most recently seen device first.
		demuxList.add(0, demultiplexer);

		ApplicationAdapter.getInstance().setLastEthernetDevices(demuxList);
	}

	// determine ip address string
	/**
	 * Format ip address.
	 * 
	 * @param data
	 *            the data
	 * 
	 * @return the string
	 */
	private static String formatIpAddress(byte[] data)
	{
		StringBuilder ipAddress = new StringBuilder();

		ipAddress.append(255 & data[5]);
		ipAddress.append('.');
		ipAddress.append(255 & data[6]);
		ipAddress.append('.');
		ipAddress.append(255 & data[7]);
		ipAddress.append('.');
		ipAddress.append(255 & data[8]);

		return ipAddress.toString();
	}
}

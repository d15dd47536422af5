/*
 * Opens a network link for a scheduled task, checks that the remote device reports UFO and
 * searches for a demultiplexer before the subclass's performTask runs. connect() works under the
 * shared LOCK. It picks TCP/IP or UDP, falling back to the other, then checks the device, resets
 * the demultiplexer and probes addresses, keeping the last one in lastDemuxAddress. Each failure
 * or cancellation inside connect() ends in disconnect(), which closes the GlobalCommManager
 * connection and clears lastDemuxAddress.
 */
package de.zalbenex.common.ufocompact.util.schedule;

import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.IKeepAliveListener;
import de.zalbenex.common.ufocompact.comm.IKeepAliveListener.FAIL_POLICY;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ConnectionTypes;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Devices;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.Parameters;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager.ReturnCodes;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.util.CRC16;

import java.io.IOException;

public abstract class AbstractIPConnectTask extends AbstractTask implements IKeepAliveListener, IConnectTask
{
  protected final String hostOrIp;

  protected final int port;

  protected final String netmask;

  protected final String serialNumber;

  /**
   * Address byte of the last demultiplexer probe that passed the CRC check; after connect()
   * returns true it holds the address where the search stopped.
   */
  protected byte lastDemuxAddress;

  public AbstractIPConnectTask(final String hostOrIp, final int port, final String netmask, final String serialNumber)
  {
    super();
    this.hostOrIp = hostOrIp;
    this.port = port;
    this.netmask = netmask;
    this.serialNumber = serialNumber;
  }

  public AbstractIPConnectTask(final ITask.Priority priority, final String hostOrIp, final int port, final String netmask, final String serialNumber)
  {
    super(priority);
    this.hostOrIp = hostOrIp;
    this.port = port;
    this.netmask = netmask;
    this.serialNumber = serialNumber;
  }

  /**
   * Holding LOCK for the whole handshake keeps other code that takes LOCK, such as
   * DisconnectRunnable, from reconfiguring GlobalCommManager midway.
   */
  public boolean connect()
  {
    synchronized (LOCK)
    {
      ISingleCommManager.ReturnCodes ret;
      final boolean isRegisteredCommManager = GlobalCommManager.getInstance().isRegisteredCommManager(ISingleCommManager.ConnectionTypes.NETWORK_UDP);
      // Without a registered UDP manager or a serial number only TCP/IP is tried; otherwise host
      // reachability within the netmask picks the first transport, and the other is the fallback,
      // e.g. an unreachable host tries UDP first and TCP/IP only if UDP does not return SUCCESS.
      if (!isRegisteredCommManager || serialNumber == null)
      {
        ret = this.connectViaTcpIp();
      }
      else
      {
        final boolean reachable = IPAddressUtil.checkReachabilityFromLocal(this.hostOrIp, this.netmask);
        if (reachable)
        {
          ret = this.connectViaTcpIp();
          if (canceled)
          {
            this.disconnect();
            return false;
          }
          if (!ISingleCommManager.ReturnCodes.SUCCESS.equals(ret))
          {
            ret = this.connectViaUdp();
          }
        }
        else
        {
          ret = this.connectViaUdp();
          if (canceled)
          {
            this.disconnect();
            return false;
          }
          if (!ISingleCommManager.ReturnCodes.SUCCESS.equals(ret))
          {
            ret = this.connectViaTcpIp();
          }
        }
      }
      if (canceled || !ISingleCommManager.ReturnCodes.SUCCESS.equals(ret))
      {
        this.disconnect();
        return false;
      }

      final ISingleCommManager.Devices devices = GlobalCommManager.getInstance().checkRemoteDevice();
      if (!ISingleCommManager.Devices.UFO.equals(devices))
      {
        this.disconnect();
        return false;
      }

      // reset demultiplexer
      try
      {
        // Sent with timeout 0 and expected length 0, and exceptions are swallowed, so a failed
        // reset never stops the connect.
        GlobalCommManager.getInstance().transferData(CRC16.addCRC16(IDemultiplexerProperties.DEMUX_RESET_ADRESS), 0, 0);
      }
      catch (final Exception ignore)
      {
        // ignore it
      }

      // find demultiplexer
      final byte[] demuxRequestData = new byte[IDemultiplexerProperties.DEMUX_SET_ADRESS.length];
      // A copy is used because byte 4 is incremented during the search, which leaves the property
      // array unchanged for later connects.
      System.arraycopy(IDemultiplexerProperties.DEMUX_SET_ADRESS, 0, demuxRequestData, 0, demuxRequestData.length);
      boolean demuxFound = (false);
      boolean exceptionCatched = true;
      int tries = 3;
      byte[] response = null;
      // Each pass probes one address with up to three sends until a response passes the CRC check;
      // a response whose byte 4 equals 1 ends the search, otherwise the next address is probed.
      while (!canceled && !demuxFound && demuxRequestData[4] < (byte) 0xf0)
      {
        tries = 3;
        do
        {
          exceptionCatched = true;
          try
          {
            response = GlobalCommManager.getInstance().transferData(CRC16.addCRC16(demuxRequestData), 1000, 7);
            exceptionCatched = !CRC16.checkCRC16(response);
          }
          catch (final Exception e)
          {
            // ignore it
          }
          tries--;
        } while (!canceled && tries > 0 && exceptionCatched);
        // Three failed tries on one address abort the whole connect instead of moving on to the
        // next address.
        if (canceled || exceptionCatched)
        {
          this.disconnect();
          return false;
        }
        this.lastDemuxAddress = demuxRequestData[4];
        demuxFound = response[4] == (byte) 1 ? true : (false);
        if (!demuxFound)
        {
          demuxRequestData[4]++;
        }
      }

      return true;
    }
  }

  private ISingleCommManager.ReturnCodes connectViaTcpIp()
  {
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.CONNECTION_TYPE, ISingleCommManager.ConnectionTypes.NETWORK_TCPIP);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.NETWORK_HOST, this.hostOrIp);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.NETWORK_PORT, this.port);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.KEEP_ALIVE, Boolean.TRUE);
    // Registering this task as listener makes keepAliveFailed decide what happens when the
    // keep-alive fails.
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.KEEP_ALIVE_LISTENER, this);
    return GlobalCommManager.getInstance().openConnection(false);
  }

  /**
   * Same setup as connectViaTcpIp, but the UDP link is addressed by serial number instead of host
   * and port.
   */
  private ISingleCommManager.ReturnCodes connectViaUdp()
  {
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.CONNECTION_TYPE, ISingleCommManager.ConnectionTypes.NETWORK_UDP);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.SERIAL_NUMBER, this.serialNumber);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.KEEP_ALIVE, Boolean.TRUE);
    GlobalCommManager.getInstance().setParameter(ISingleCommManager.Parameters.KEEP_ALIVE_LISTENER, this);
    return GlobalCommManager.getInstance().openConnection(false);
  }

  @Override
  public abstract void performTask();

  public void disconnect()
  {
    // The close runs on the calling thread (LOCK is re-entrant, so also inside connect()) and is
    // done before the scheduler starts the next task's connect().
    new DisconnectRunnable(this).run();
  }

  protected byte[] transferData(final byte[] values, final long timeout)
  {
    try
    {
      // Appends the CRC16 before sending. Returns null on an I/O error, so callers
      // must check for null.
      return GlobalCommManager.getInstance().transferData(CRC16.addCRC16(values), timeout, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
    }
    catch (final IOException e)
    {
      LOGGER.error("AbstractIPConnectTask.transferData(...): Catched exception during task execution: " + e.getMessage());
      return null;
    }
  }

  /**
   * Returns CANCEL_THREAD for every failure, whatever the command ID.
   */
  public IKeepAliveListener.FAIL_POLICY keepAliveFailed(final long currentCommandID)
  {
    return IKeepAliveListener.FAIL_POLICY.CANCEL_THREAD;
  }
}

package de.zalbenex.common.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * STAND-IN for the demultiplexer device (a chain of UFX314 units) that the 005_ufocompact library
 * talks to. It is NOT the device and does not rebuild its firmware: it plays one or more
 * demultiplexers (addresses E1, E2, ...) on one TCP port, so the library's connect, scan, refresh,
 * identify and keep-alive code can run on a machine without the hardware.
 * <p>
 * Every reply is computed from the request and the plain fields below (address, serial, group,
 * comment, version, IP, netmask, master IP, LED, connected ports per demultiplexer; master address),
 * framed as {@code [addr] 0x20 [cmd] N data... crcHi crcLo} with CRC-16/CCITT-FALSE. Requests with a
 * bad CRC, unknown commands and addresses nobody holds get no reply.
 * With {@code --mdns ADDR} each played demultiplexer is also announced over DNS-SD
 * ({@code _ufx314._tcp.local.}) at the IP it reports (the first at ADDR unless {@code --ip} says
 * otherwise); these must be local addresses, and the port answers on each of them unless
 * {@code --bind} narrows it. One client is served at a time; after it
 * closes, the next connection is accepted. Each command is printed to stdout. Subclasses may override
 * {@link #answer(byte[])} to play a faulty line.
 * <p>
 * Arguments (all optional): {@code --port 9312} (0 = any free port), {@code --bind ADDR} (default:
 * all local addresses), {@code --count 1}, {@code --group 1A} (hex), {@code --ip ADDR} (IP of the
 * first demultiplexer, the next ones count up; default the mDNS/bind address or 127.0.0.1),
 * {@code --netmask 255.255.255.0}, {@code --comment TEXT}, {@code --version UFX314_V1_3.05},
 * {@code --ports 003} (hex bit mask of connected ports 1-12), {@code --master E1},
 * {@code --mdns ADDR}.
 */
public class DemultiplexerStandIn implements Runnable
{
  static final String SERVICE_TYPE = "_ufx314._tcp.local.";

  /** One played demultiplexer. */
  static final class Demux
  {
    int address; // 0xE1.. ; 0 after B7 (delete addresses) until B8 gives a new one
    String serial; // 10 ASCII characters
    int group; // 0..255, sent as 2 hex ASCII characters
    String comment;
    String version;
    byte[] ip;
    byte[] netmask;
    byte[] masterIp;
    boolean led;
    int ports; // bit i = port i+1 connected (12 ports)
  }

  private final List<Demux> demuxes = new ArrayList<>();
  private int masterAddress;
  private final ServerSocket server;
  private final List<JmDNS> jmdns = new ArrayList<>();

  public DemultiplexerStandIn(String... args) throws IOException
  {
    Map<String, String> opt = new HashMap<>();
    for (int i = 0; i < args.length; i += 2)
    {
      if (!args[i].startsWith("--") || i + 1 >= args.length)
        throw new IllegalArgumentException("usage: --name value ... (bad argument '" + args[i] + "')");
      opt.put(args[i].substring(2), args[i + 1]);
    }
    int port = Integer.parseInt(opt.getOrDefault("port", "9312"));
    String bind = opt.get("bind");
    String mdns = opt.get("mdns");
    int count = Integer.parseInt(opt.getOrDefault("count", "1"));
    masterAddress = Integer.parseInt(opt.getOrDefault("master", "E1"), 16);
    byte[] ip = InetAddress.getByName(opt.getOrDefault("ip", mdns != null ? mdns : bind != null ? bind : "127.0.0.1")).getAddress();
    byte[] netmask = InetAddress.getByName(opt.getOrDefault("netmask", "255.255.255.0")).getAddress();
    for (int i = 0; i < count; i++)
    {
      Demux d = new Demux();
      // addresses as left by an earlier scan; only 15 fit between E1 and EF
      d.address = i < 15 ? 0xE1 + i : 0;
      d.serial = String.format("SN%08d", i + 1);
      d.group = Integer.parseInt(opt.getOrDefault("group", "1A"), 16) & 0xFF;
      d.comment = opt.getOrDefault("comment", "Stand-in demultiplexer " + (i + 1));
      d.version = opt.getOrDefault("version", "UFX314_V1_3.05");
      d.ip = ip.clone();
      d.ip[3] += i;
      d.netmask = netmask;
      d.ports = Integer.parseInt(opt.getOrDefault("ports", "003"), 16) & 0xFFF;
      demuxes.add(d);
    }
    // every unit knows the IP of the master unit
    Demux master = byAddress(masterAddress);
    for (Demux d : demuxes)
      d.masterIp = master != null ? master.ip : ip;

    server = bind == null ? new ServerSocket(port) : new ServerSocket(port, 50, InetAddress.getByName(bind));
    System.out.println("Demultiplexer stand-in: " + count + " demultiplexer(s) on " + server.getLocalSocketAddress()
        + ", port " + server.getLocalPort() + ", master " + hex(masterAddress));
    if (mdns != null)
      register();
  }

  public int getPort()
  {
    return server.getLocalPort();
  }

  /** Whether the identify LED of the demultiplexer with this address (0xE1..) is on. */
  public boolean isLedOn(int address)
  {
    Demux d = byAddress(address);
    return d != null && d.led;
  }

  /** Announces one DNS-SD service per demultiplexer at its IP: TXT = "UFX314_gg_00_serial", comment, netmask. */
  private void register() throws IOException
  {
    for (Demux d : demuxes)
    {
      ByteArrayOutputStream txt = new ByteArrayOutputStream();
      for (String s : new String[] { "UFX314_" + String.format("%02X", d.group) + "_00_" + d.serial, d.comment, dotted(d.netmask) })
      {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        txt.write(Math.min(b.length, 255));
        txt.write(b, 0, Math.min(b.length, 255));
      }
      ServiceInfo info = ServiceInfo.create(SERVICE_TYPE, "UFX314 " + d.serial, getPort(), 0, 0, txt.toByteArray());
      JmDNS unit = JmDNS.create(InetAddress.getByAddress(d.ip), d.serial);
      jmdns.add(unit);
      unit.registerService(info);
      System.out.println("mDNS: registered " + info.getQualifiedName() + " on " + dotted(d.ip) + ":" + getPort());
    }
  }

  /** Accept loop: serves one client at a time until close(). */
  public void run()
  {
    while (!server.isClosed())
    {
      try (Socket socket = server.accept())
      {
        System.out.println("client connected: " + socket.getRemoteSocketAddress());
        serve(socket);
        System.out.println("client closed: " + socket.getRemoteSocketAddress());
      }
      catch (IOException e)
      {
        if (!server.isClosed())
          System.out.println("connection failed: " + e.getMessage());
      }
    }
  }

  public void close() throws IOException
  {
    for (JmDNS j : jmdns)
      j.close(); // also unregisters the services
    server.close();
  }

  private void serve(Socket socket) throws IOException
  {
    DataInputStream in = new DataInputStream(socket.getInputStream());
    OutputStream out = socket.getOutputStream();
    while (true)
    {
      byte[] frame = new byte[4];
      try
      {
        in.readFully(frame);
      }
      catch (EOFException e)
      {
        return;
      }
      frame = Arrays.copyOf(frame, 4 + (frame[3] & 0xFF) + 2);
      in.readFully(frame, 4, frame.length - 4);
      int n = frame.length - 2;
      if (crc(frame, n) != (((frame[n] & 0xFF) << 8) | (frame[n + 1] & 0xFF)))
      {
        System.out.println("RX " + hex(frame) + " -> bad CRC, no reply");
        continue;
      }
      byte[] reply = answer(Arrays.copyOf(frame, n));
      if (reply == null)
      {
        System.out.println("RX " + hex(frame) + " -> no reply");
        continue;
      }
      System.out.println("RX " + hex(frame) + " -> TX " + hex(reply));
      out.write(reply);
      out.flush();
    }
  }

  /**
   * Computes the reply to a request (without CRC) from the state, or null when none is sent. Tests
   * may override it to play a faulty line (bad CRC, foreign frames, missing replies).
   */
  protected byte[] answer(byte[] req)
  {
    int cmd = req[2] & 0xFF;
    byte[] data = Arrays.copyOfRange(req, 4, req.length);
    Demux first = demuxes.get(0);
    switch (cmd)
    {
      case 0xC3: // prepare address read
        return null;
      case 0xC4: // address read: the unit on the line answers with its address
        return reply(req, (byte) first.address);
      case 0xC5: // ping
        return reply(req);
      case 0xB7: // delete addresses
        for (Demux d : demuxes)
          d.address = 0;
        return null;
      case 0xB8: // set address: the first unit without one takes it; flag 1 on the last unit
        for (int i = 0; i < demuxes.size() && data.length > 0; i++)
        {
          if (demuxes.get(i).address == 0)
          {
            demuxes.get(i).address = data[0] & 0xFF;
            return reply(req, (byte) (i == demuxes.size() - 1 ? 1 : 0));
          }
        }
        return null;
      case 0xCC: // status
        return reply(req, data.length > 0 ? data[0] : 0, (byte) masterAddress);
      default:
    }
    Demux d = byAddress(req[0] & 0xFF);
    if (d == null)
      return null;
    int sub = data.length > 0 ? data[0] & 0xFF : -1;
    switch (cmd)
    {
      case 0xB3: // version
        return reply(req, d.version.getBytes(StandardCharsets.US_ASCII));
      case 0xB9: // channel check
        return reply(req, (byte) d.ports, (byte) ((d.ports >> 8) & 0x0F), (byte) 0);
      case 0xC6: // sort key: 02 serial, 00 group
        if (sub == 2)
          return reply(req, concat(new byte[] { 2 }, d.serial.getBytes(StandardCharsets.US_ASCII)));
        if (sub == 0)
          return reply(req, concat(new byte[] { 0 }, String.format("%02X", d.group).getBytes(StandardCharsets.US_ASCII)));
        return null;
      case 0xC7: // select LED: 01 on, 00 off
        if (sub < 0)
          return null;
        d.led = sub == 1;
        return reply(req, (byte) (d.led ? 1 : 0));
      case 0xC8: // IP parameter
        if (sub == 0x50)
          return reply(req, concat(new byte[] { 0x50 }, d.ip));
        if (sub == 0x60)
          return reply(req, concat(new byte[] { 0x60 }, d.netmask));
        if (sub == 0x90)
          return reply(req, concat(new byte[] { (byte) 0x90, 0 }, d.masterIp));
        return null;
      case 0xC9: // user comment
        byte[] text = d.comment.getBytes(StandardCharsets.UTF_8);
        return reply(req, Arrays.copyOf(text, Math.min(text.length, 255)));
      default:
        return null;
    }
  }

  private Demux byAddress(int address)
  {
    for (Demux d : demuxes)
      if (d.address == address && address != 0)
        return d;
    return null;
  }

  /** Builds {@code req[0] 0x20 req[2] N data crcHi crcLo}. */
  private static byte[] reply(byte[] req, byte... data)
  {
    byte[] r = new byte[4 + data.length + 2];
    r[0] = req[0];
    r[1] = 0x20;
    r[2] = req[2];
    r[3] = (byte) data.length;
    System.arraycopy(data, 0, r, 4, data.length);
    int crc = crc(r, r.length - 2);
    r[r.length - 2] = (byte) (crc >> 8);
    r[r.length - 1] = (byte) crc;
    return r;
  }

  /** CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF, no reflection, no final XOR. */
  static int crc(byte[] b, int length)
  {
    int crc = 0xFFFF;
    for (int i = 0; i < length; i++)
    {
      crc ^= (b[i] & 0xFF) << 8;
      for (int k = 0; k < 8; k++)
        crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
    }
    return crc & 0xFFFF;
  }

  private static byte[] concat(byte[] a, byte[] b)
  {
    byte[] r = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  private static String dotted(byte[] a)
  {
    return (a[0] & 0xFF) + "." + (a[1] & 0xFF) + "." + (a[2] & 0xFF) + "." + (a[3] & 0xFF);
  }

  private static String hex(int b)
  {
    return String.format("%02X", b & 0xFF);
  }

  private static String hex(byte[] a)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : a)
      sb.append(sb.length() > 0 ? " " : "").append(hex(b));
    return sb.toString();
  }

  public static void main(String[] args) throws IOException
  {
    DemultiplexerStandIn standIn = new DemultiplexerStandIn(args);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try
      {
        standIn.close();
      }
      catch (IOException ignored)
      {
        // exiting anyway
      }
    }));
    standIn.run();
  }
}

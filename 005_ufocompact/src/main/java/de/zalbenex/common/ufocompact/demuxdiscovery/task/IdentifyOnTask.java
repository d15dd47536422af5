package de.zalbenex.common.ufocompact.demuxdiscovery.task;

import de.zalbenex.common.java5.utils.ASCIICodeUtility;
import de.zalbenex.common.java5.utils.HexCodeUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.comm.ISingleCommManager;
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

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Schaltet die Identifikations-LED aller Demultiplexer mit den Adressen
 * 0xE1 bis zur letzten Demultiplexer Adresse ein und nach zehn Sekunden
 * über einen {@link IdentifyOffTask} wieder aus.
 * Hierzu wird für alle Adressen das Kommando
 * {@link DemultiplexerCommands#SELECT_LED} mit dem Modus 1 gesendet.<br>
 * Ist ein Callback gesetzt, wird der zum Ziel gehörende Demultiplexer
 * ermittelt und über das Callback gemeldet.
 */
public class IdentifyOnTask extends AbstractIPConnectTask implements ITask {
	
	// Private Felder
	
	/**
	 * Callback, um evtl. Refresh von Oberflächendetails bei der Identifizierung
	 * durchführen zu können.
	 */
	private final IRefreshDemultiplexer refreshCallback;

	
	// Öffentliche Methoden
	
	/**
	 * Konstruktor der Klasse <code>IdentifyOnTask</code>.<br><br>
	 * 
	 * @param demux {@link Demultiplexer} Demultiplexer zur Identifizierung.
	 * @param refreshTask {@link IRefreshDemultiplexer} Callback zur
	 * Realisierung von Aktualisierungen in der Demultiplexer Discovery.
	 */
	public IdentifyOnTask (Demultiplexer demux, IRefreshDemultiplexer refreshTask) {
		// Uses the AbstractIPConnectTask constructor without a priority; the other constructor
		// sets Normal priority explicitly.
		super (demux.getHostNameOrIpAddress(), demux.getPort(), demux.getNetmask(), demux.getSerial());
		this.refreshCallback = refreshTask;
	}

	/**
	 * Konstruktor der Klasse <code>IdentifyOnTask</code>.<br><br>
	 * 
	 * @param ip <code>String</code> IP-Adresse des Zieldekoder.
	 * @param port <code>int</code> Portnummer des Zieldekoder.
	 * @param netmask <code>String</code> Subnetzmaske des Zieldekoder.
	 * @param serialNumber <code>String</code> Seriennummer des Zieldekoder.
	 */
	public IdentifyOnTask (String ip, int port, String netmask, String serialNumber) {
		super (Priority.Normal, ip, port, netmask, serialNumber);
		this.refreshCallback = null;
	}
	
	@Override
	public void performTask () {
		// Sicherheitsausstieg
		if (this.canceled) {
			return;
		}
		
		synchronized (LOCK) {
			// LED aller Demultiplexer einschalten
			boolean result = false;
			// Every address receives the on command, not just the selected one; as a signed byte,
			// 0xE1 is -31.
			for (byte i = IDemultiplexerProperties.DEMUX_FIRST_ADR;  i <= this.lastDemuxAddress;  i++) {
				byte data [] = new byte [] {
					i,									// Demultiplexer Adresse
					0x00,								// Modulationstyp (hier irrelevant)
					DemultiplexerCommands.SELECT_LED.getCommand (),	// Kommando (SWITCH_LED)
					1,									// Länge der Daten
					(byte) 1							// Modus: 01 = SELECT_LED_ON
				};
		
				byte response [] = transferData (data, GlobalCommManager.DEFAULT_TIMEOUT);
				if (response == null  ||  response.length < 6) {
					LOGGER.error ("IdentifyOnTask.performTask(): SWITCH LED ON was not successful (address " + HexCodeUtility.toString (i, 2, true) + ").");
				}
				
				// Für richtige Adresse Rückgabe einer Information
				if (!result) {
					result = probeAddress (i);
				}
			}
			
			// Nach zehn Sekunden wieder ausschalten
			IdentifyOffTask offTask = new IdentifyOffTask (this.hostOrIp, this.port, this.netmask, this.serialNumber);
			offTask.setUseWaitCursor (false);
			// The off task is queued 10,000 ms later on the same scheduler and without a wait
			// cursor, so the LEDs go out even if probing found no match.
			this.scheduler.queueTaskAfter (offTask, 10000);
		}
	}
	
	/**
	 * Bestimmt, ob es sich bei der übergebenen Adresse um diejenige
	 * der eigentlich zu identifizierenden IP-Adresse und Seriennummer
	 * handelt.
	 * 
	 * @param demuxAddress <code>byte</code> Zu testende Demultiplexer
	 * Adresse.
	 * @return <code>boolean</code> Signal, ob die Adresse zur Gerätekombination
	 * gehört.
	 */
	private boolean probeAddress (byte demuxAddress) {
		// Any exception counts as no match, so a failed probe never stops the LED loop.
		try {
			// Abbruch bei nicht gegebenem Callback
			if (this.refreshCallback == null) {
				// Without a callback there is nobody to report a match to, so the probe is
				// skipped.
				return false;
			}
			
			// Ermittlung Seriennummer
			Object cType = GlobalCommManager.getInstance().getParameter (Parameters.CONNECTION_TYPE);
			byte[] response = null;
			byte[] dataSerial = new byte[] {
				demuxAddress,										// Demultiplexer Adresse
				0x00,												// Modulationstyp (hier irrelevant)
		    	DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(),	// Kommando
		    	(byte) 1,												// Größe Werte
		    	(byte) 2												// Subkommando 2 für Seriennummer
			};
			// Over UDP the device is identified by its serial number; over TCP/IP it is identified
			// by its IP address. Any other connection type never matches.
			if (cType.equals(ConnectionTypes.NETWORK_UDP)) {
				try {
					dataSerial = CRC16.addCRC16 (dataSerial);
					// Allows 700 ms for a reply of up to 262 bytes.
					response = GlobalCommManager.getInstance().transferData (dataSerial, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
				} catch (Exception e) {
					response = null;
				}
			} else if (cType.equals(ConnectionTypes.NETWORK_TCPIP)) {
				
				// Ermittlung IP Adresse
				byte[] dataIP = new byte[] {
					demuxAddress,										// Demultiplexer Adresse
					0x00,												// Modulationstyp (hier irrelevant)
					DemultiplexerCommands.IP_PARAMETER.getCommand(),	// Kommando
					(byte) 1,											// Größe Werte
					(byte) 80											// Subkommando für IP-Adresse
				};
			
				byte[] responseIP = null;
				try {
					dataIP = CRC16.addCRC16 (dataIP);
					responseIP = GlobalCommManager.getInstance().transferData (dataIP, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
				} catch (Exception e) {
					responseIP = null;
				}
	
				// Auswertung Antwort auf IP
				if (   responseIP == null
					|| responseIP.length < 11
					|| responseIP[3] != 5
					|| responseIP[4] != 80) {
					// A valid IP reply has at least 11 bytes, with 5 in byte 3 and the requested
					// subcommand 80 in byte 4.
					return false;
				}
				
				// Auswertung Antwort
				InetAddress ip = InetAddress.getByName (this.hostOrIp);
				if (ip.getHostAddress().equals (toIpString (responseIP))) {
					// Ermittlung des Demultiplexer auch für Aktualisierungszwecke
					Demultiplexer demux = readDemultiplexer(demuxAddress);
	
					// Aktualisierung Anzeige
					this.refreshCallback.refreshDemultiplexer (demux);
					
					return true;
				}
				
				return false;
			} else {
				return false;
			}
			
			
			// Auswertung Antwort auf Seriennummer
			if (   response == null
				|| response.length < 17
				|| response[3] != 11
				|| response[4] != 2) {
				return false;
			} else {
				String serialNo = ASCIICodeUtility.toString (response, 5, 10);
				if (this.serialNumber.equals (serialNo)) {
					// Ermittlung des Demultiplexer auch für Aktualisierungszwecke
					Demultiplexer demux = readDemultiplexer(demuxAddress);
	
					// Aktualisierung Anzeige
					this.refreshCallback.refreshDemultiplexer (demux);
					
					return true;
				}
			}
			
			return false;
		} catch (Exception e) {
			IdentifyOnTask.LOGGER.error ("Unable to update the Demultiplexer!!", e);
			return false;
		}
	}

	/**
	 * Ermittelt für die übergebene Demultiplexer Adresse die aktuelle
	 * IP-Adresse, den Port, die Subnetzmaske, die Seriennummer, die
	 * Gruppenadresse und den Kommentar.
	 * 
	 * @return {@link Demultiplexer} Ermittelter Demultiplexer oder
	 * <code>null</code>, falls eine Angabe nicht ermittelt werden konnte.
	 */
	private Demultiplexer readDemultiplexer(byte defaultAddress) {
		
		Demultiplexer demultiplexer = new Demultiplexer ();
		// Each query is attempted up to three times.
		int count = 3;
		boolean ok = false;
		
		// Bei bekanntem Host (nicht UDP) wird dieser übernommen, ansonsten wird die aktuelle IP abgefragt
		ISingleCommManager.ConnectionTypes cType = (ConnectionTypes) GlobalCommManager.getInstance().getParameter (Parameters.CONNECTION_TYPE);
		String host = (String)GlobalCommManager.getInstance().getParameter(Parameters.NETWORK_HOST);
		// Over UDP the stored host is not used, because the device's current IP has to be read
		// back from it.
		if (   host != null
			&& cType != ISingleCommManager.ConnectionTypes.NETWORK_UDP) {
			// Übernahme benutzte IP
			demultiplexer.setHostNameOrIpAddress (host);
		} else {
			ok = false;
			count = 3;
			
			byte[] response = null;
			byte[] data = CRC16.addCRC16 (new byte[] {
				defaultAddress,										// Demultiplexer Adresse
				0x00,												// Modulationstyp (hier irrelevant)
				DemultiplexerCommands.IP_PARAMETER.getCommand(),					// Kommando für IP
				(byte) 1,											// Größe der Daten
				IpConfigurationParameters.CURRENT_IP.getValue(),			// Subkommando für aktuelle IP
			});
	
			do {
				try {
					response = GlobalCommManager.getInstance().transferData (data, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
				} catch (Exception e) {
					response = null;
				}
				
				if (   response == null
					|| response.length < 11
					|| response[3] != 5
					|| response[4] != IpConfigurationParameters.CURRENT_IP.getValue()) {
					ok = false;
				} else {
					ok = true;
				}
				
				count--;
			} while (!ok  &&  count > 0);
			if (ok) {
				demultiplexer.setHostNameOrIpAddress (toIpString (response));
			} else {
				LOGGER.error ("UpdateLastDevicesThread.run(...): Getting current IP address was not successful.");
				// If the IP cannot be read, a placeholder address is stored and the method
				// continues instead of returning null.
				demultiplexer.setHostNameOrIpAddress ("0.0.0.0");
			}
		}
		
		// Port
		Integer port = ((Integer)GlobalCommManager.getInstance().getParameter(Parameters.NETWORK_PORT));
		if (   port != null
			&& cType != ISingleCommManager.ConnectionTypes.NETWORK_UDP) {
			demultiplexer.setPort (port.intValue());
		} else {
			// Over UDP, or when no port is configured, the fixed port 9312 is used.
			demultiplexer.setPort (IConfigurationProperties.DEFAULT_PORT_NUMBER);
		}
		
		// Subnetzmaske
		count = 3;
		ok = false;
		
		byte[] netmaskData = new byte[] {
			defaultAddress,										// Demultiplexer Adresse
			0x00,												// Modulationstyp (hier irrelevant)
			DemultiplexerCommands.IP_PARAMETER.getCommand(),					// Kommando
			(byte) 1,											// Größe der Daten
			IpConfigurationParameters.CURRENT_NETMASK.getValue()		// Subkommando für aktuelle Netmask
		};

		do {
			byte[] response = null;
			try {
				// The CRC is added to a fresh array on each attempt, while netmaskData itself
				// stays without a CRC.
				response = GlobalCommManager.getInstance().transferData (CRC16.addCRC16 (netmaskData), GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			} catch (Exception e) {
				response = null;
			}
			
			if (   response == null
				|| response.length < 11
				|| response[3] != 5
				|| response[4] != IpConfigurationParameters.CURRENT_NETMASK.getValue()) {
				ok = false;
			} else {
				ok = true;
				demultiplexer.setNetmask (toIpString (response));
			}
			
			count--;
		} while (!ok  &&  count > 0);
		if (!ok) {
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine netmask of current demultiplexer!");
			// Failing to read the netmask, serial number, group or comment makes the whole result
			// null.
			return null;
		}
		
		// Seriennummer
		ok = false;
		count = 3;
		
		do {
			byte[] response = null;
			// The query array is rebuilt on each attempt, so the CRC is never appended twice.
			byte[] data = new byte[] {
				defaultAddress,										// Demultiplexer Adresse
				0x00,												// Modulationstyp (hier irrelevant)
		    	DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(),	// Kommando
		    	(byte) 1,											// Größe der Daten
		    	(byte) 2											// Subkommando
			};
	
			try {
				data = CRC16.addCRC16 (data);
				response = GlobalCommManager.getInstance().transferData (data, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			} catch (Exception e) {
				response = null;
			}
			
			if (   response == null
				|| response.length < 17
				|| response[3] != 11
				|| response[4] != 2) {
				ok = false;
			} else {
				String serialNo = ASCIICodeUtility.toString( response, 5, 10 );
				demultiplexer.setSerial( serialNo );
				ok = true;
			}
			
			count--;
		} while (!ok  &&  count > 0);
		if (!ok) {
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine serial number of current demultiplexer!");
			return null;
		}
		
		// ...die aktuelle Gruppenadresse des Dekoder
		ok = false;
		count = 3;
		
		do {
			byte[] response = null;
			byte[] data = new byte[] {
				defaultAddress,										// Demultiplexer Adresse
				0x00,												// Modulationstyp (hier irrelevant)
		    	DemultiplexerCommands.SORTKEY_SERIAL_GROUP.getCommand(),	// Kommando
		    	(byte) 1,											// Größe der Daten
		    	(byte) 0											// Subkommando
			};
			
			try {
					data = CRC16.addCRC16( data );
					response = GlobalCommManager.getInstance().transferData (data, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			} catch (Exception e) {
				response = null;
			}
			
			if (   response == null
				|| response.length < 9
				|| response[3] != 3
				|| response[4] != 0) {
				ok = false;
			} else {
				// Rückgabe der Gruppenadresse Hex (0-255)
				String groupID = ASCIICodeUtility.toString (response, 5, 2);
				try {
					// Umwandlung in Dezimaldarstellung
					groupID = String.valueOf(Integer.parseInt(groupID,16));
					demultiplexer.setGroupID(groupID);
					ok = true;
				} catch(NumberFormatException nfe) {
					// An unparsable group counts as a failed attempt and is retried.
					ok = false;
					
				}
			}
			
			count--;
		} while (!ok  &&  count > 0);
		if (!ok) {
			LOGGER.error ("UpdateLastDevicesThread.run(): Unable to determine group ID of current demultiplexer!");
			return null;
		}
		
		// Benutzerkommentar
		ok = false;
		count = 3;
		
		do {
			byte[] response = null;
			byte[] data = new byte[] {
				defaultAddress,									// Demultiplexer Adresse
				0x00,											// Modulationstyp (hier irrelevant)
		    	DemultiplexerCommands.USER_COMMENT.getCommand(),	// Kommando
		    	(byte) 0										// keine Daten
			};
	
			try {
				data = CRC16.addCRC16( data );
				response = GlobalCommManager.getInstance().transferData (data, GlobalCommManager.DEFAULT_TIMEOUT, GlobalCommManager.INTERNAL_RECEIVE_BUFFER_SIZE);
			} catch (Exception e) {
				response = null;
			}
	
			if (   response == null
				|| response.length < 6) {
				ok = false;
			} else {
				// Byte 3 is read as an unsigned length, and the comment starts at byte 4; the trim
				// removes padding. If the length runs past the end of the response, wrap throws.
				ByteBuffer buffer = ByteBuffer.wrap( response, 4, response[3] & 0xFF );
				demultiplexer.setComment( Charset.forName( "UTF-8" ).decode( buffer ).toString().trim() );
				ok = true;
			}
			
			count--;
		} while (!ok  &&  count > 0);
		if (!ok) {
			LOGGER.warn ("UpdateLastDevicesThread.run(): Unable to determine comment of current demultiplexer!");
			// The comment is reset, but the method still returns null.
			demultiplexer.setComment ("");
			return null;
		}
		
		return demultiplexer;
	}
	
	/**
	 * Erzeugt aus den Bytes mit den Indizes 5 bis 8 des übergebenen
	 * Antwortpuffers eine IP-Adresse in Dezimaldarstellung.
	 * 
	 * @param data <code>byte</code>[] Puffer, aus dem eine IP-Adresse erzeugt
	 * werden soll.
	 * @return <code>String</code> IP-Adresse in Dezimaldarstellung.
	 */
	private static String toIpString (byte data[]) {
		StringBuilder sb = new StringBuilder (30);
		
		int i = data [5] & 0xFF;
		sb.append (i).append ('.');
		i = data [6] & 0xFF;
		sb.append (i).append ('.');
		i = data [7] & 0xFF;
		sb.append (i).append ('.');
		i = data [8] & 0xFF;
		sb.append (i);

		return sb.toString ();
	}
}

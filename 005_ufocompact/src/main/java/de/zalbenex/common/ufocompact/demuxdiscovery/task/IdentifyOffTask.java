package de.zalbenex.common.ufocompact.demuxdiscovery.task;

import de.zalbenex.common.java5.utils.HexCodeUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.IDemultiplexerProperties;
import de.zalbenex.common.ufocompact.util.schedule.AbstractIPConnectTask;
import de.zalbenex.common.ufocompact.util.schedule.ITask;

/**
 * Schaltet die Identifikations-LED aller Demultiplexer mit den Adressen
 * 0xE1 bis zur letzten Demultiplexer Adresse aus.
 * Hierzu wird für alle Adressen das Kommando
 * {@link DemultiplexerCommands#SELECT_LED} mit dem Modus 0 gesendet.<br>
 * Um das Einschalten vorzunehmen, ist der Task
 * {@link IdentifyOnTask#performTask()} zu verwenden.
 */
public class IdentifyOffTask extends AbstractIPConnectTask implements ITask {

	/**
	 * Konstruktor der Klasse <code>IdentifyOffTask</code>.<br><br>
	 * 
	 * @param ip <code>String</code> IP-Adresse des Zieldekoder.
	 * @param port <code>int</code> Portnummer des Zieldekoder.
	 * @param netmask <code>String</code> Subnetzmaske des Zieldekoder.
	 * @param serialNumber <code>String</code> Seriennummer des Zieldekoder.
	 */
	public IdentifyOffTask (String ip, int port, String netmask, String serialNumber) {
		// Switching the LEDs off is queued with high priority.
		super (Priority.High, ip, port, netmask, serialNumber);
	}
	
	@Override
	public void performTask () {
		// Sicherheitsausstieg
		if (this.canceled) {
			// A task that has been cancelled sends nothing.
			return;
		}
		
		// LOCK ensures that the off commands do not interleave with other traffic on the shared
		// connection.
		synchronized (LOCK) {
			// Alle Demultiplexer Adressen durchlaufen
			for (byte i = IDemultiplexerProperties.DEMUX_FIRST_ADR;  i <= this.lastDemuxAddress;  i++) {
				byte data [] = new byte [] {
					i,									// Demultiplexer Adresse
					0x00,								// Modulationstyp (hier irrelevant)
					DemultiplexerCommands.SELECT_LED.getCommand (),	// Kommando (SWITCH_LED)
					1,									// Länge der Daten
					(byte) 0							// Modus: 00 = SELECT_LED_OFF
				};
		
				// Each address is given 700 ms; a failure is only logged and the remaining
				// addresses are still switched off.
				byte response [] = transferData (data, GlobalCommManager.DEFAULT_TIMEOUT);
				// A reply shorter than 6 bytes counts as a failure.
				if (response == null  ||  response.length < 6) {
					LOGGER.error ("IdentifyOffTask.performTask(): SWITCH LED OFF was not successful (address " + HexCodeUtility.toString (i, 2, true) + ").");
				}
			}
		}
	}
}

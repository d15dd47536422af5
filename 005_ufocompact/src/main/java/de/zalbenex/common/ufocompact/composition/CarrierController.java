/*
 * Holds the port controllers of one carrier, keyed by port index, and finds out which ports are
 * occupied. init() creates one port when a ChannelUnit target is used with addChannels, and twelve
 * otherwise. readFromCarrier() asks the device behind the UFX connection for a bitmask of
 * connected ports, under a lock shared by all carriers. It marks each port empty or ready and
 * returns the ready ones. A carrier counts as connected exactly while a UFX connection is set, and
 * dispose() clears it.
 */
package de.zalbenex.common.ufocompact.composition;

import de.zalbenex.common.java5.utils.HexCodeUtility;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.swing.base.ZalbenexResourceBundle;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.globalproperties.DemultiplexerCommands;
import de.zalbenex.common.ufocompact.globalproperties.UfoConnectionTarget;
import de.zalbenex.common.ufocompact.util.CRC16;
import de.zalbenex.common.ufocompact.util.swing.DefaultProgressDialog;
import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CarrierController implements ICarrierController {

	private static final Logger logger = Logger.getLogger(CarrierController.class);
	static final ZalbenexResourceBundle resourceBundle = ZalbenexResourceBundle.createResourceBundle("resource.i18n.progressbardialog" + ApplicationAdapter.getInstance().getLanguage());

	/**
	 * Static, so only one carrier at a time flushes the buffers and exchanges data through
	 * GlobalCommManager.
	 */
	private static final Object commLock = new Object();

	/**
	 * Keys are Integer port indexes from 0 up to 11.
	 */
	private final Map		targetUnits = new HashMap(12);
	private IUfxConnection	ufxConnection;

	protected int carrierNumber = 0;

	public CarrierController(int carrierNumber){
		this.carrierNumber = carrierNumber;
	}

	public void init(boolean addChannels) {

		// Only a ChannelUnit target together with addChannels gives one port; every other case
		// gives twelve.
		int count = addChannels && ApplicationAdapter.getInstance().getConnectionTarget().equals(UfoConnectionTarget.ChannelUnit) ? 1 : 12 ;

		for (byte i = 0; i < count; i++) {
			IPortController controller = createPortController(i);

			this.targetUnits.put(new Integer(i), controller);
		}

		this.refresh(addChannels);
	}

	/**
	 * Override point for subclasses that need a different port controller type.
	 */
	protected IPortController createPortController(byte demuxPort){
		return new PortController(demuxPort);
	}

	public void setUfxConnection(IUfxConnection ufxConnection) {
		this.ufxConnection = ufxConnection;
	}

	public IUfxConnection getUfxConnection() {
		return this.ufxConnection;
	}

	public boolean isConnected(){

		if(this.ufxConnection != null) return true;

		return false;
	}

	public void showView() { }

	public void hideView() { }

	public int getModuleCarrierNumber() {
		return this.carrierNumber;
	}

	public void setModuleCarrierNumber(int number) {
		this.carrierNumber = number;
	}

	public String getName() {
		return "Carrier Controller " + this.carrierNumber;
	}

	public void refresh(boolean addChannels) {

		// Walks all twelve indexes and skips the missing ones, so it works for both port counts.
		for (int i = 0; i < 12; i++) {
			IPortController controller = (IPortController) this.targetUnits.get(new Integer(i));
			if (controller != null) controller.refresh();
		}
	}

	public void updateTitle(boolean connected) { }

	public List readFromCarrier() {

		this.showView();

		List portControllers = this.detectConnectedPorts();

		// Without a connection the caller gets an empty list instead of null.
		if (portControllers == null) return new ArrayList(0);

		return portControllers;
	}

	private List detectConnectedPorts() {

		if (this.getUfxConnection() == null) {
			logger.error("CarrierController.initComponents(): Unable to access UFX. Device handle missing.");
			return null;
		}

		final ApplicationAdapter applicationAdapter = ApplicationAdapter.getInstance();

		boolean isChannelUnit = applicationAdapter.getConnectionTarget().equals(UfoConnectionTarget.ChannelUnit);

		int portCount = isChannelUnit ? 1 : 12;
		// Passed as a one-element array to ReadConfigProgressTask; the value it holds is read
		// later as each port's progress handler.
		final int[] progressId = { 0 };

		InvocationUtility.invokeASAP(new ReadConfigProgressTask(this, progressId, portCount));

		final int connectedBitMask;
		if (isChannelUnit) {
			// A channel unit has a single port and is taken as connected without asking the
			// device.
			connectedBitMask = 0x01;
		}
		else{
			// The request holds the demux address, a zero, the channel-check command and a zero; a
			// CRC16 is appended before sending.
			byte[] dataSet = new byte[] {this.getUfxConnection().getDemuxAddress(), (byte) 0x00, DemultiplexerCommands.CHANNEL_CHECK.getCommand(), (byte) 0x00};

			byte[] rs = null;
			synchronized (commLock) {

				// Both buffers are flushed so that stale bytes cannot be read as this answer.
				GlobalCommManager.getInstance().flushSendBuffer();
				GlobalCommManager.getInstance().flushReceiveBuffer();

				try {
					rs = GlobalCommManager.getInstance().transferData(CRC16.addCRC16(dataSet), (long) 2000, 9);
					if (rs == null) {
						logger.error("CarrierController.initComponents(): Communication failed. Received nothing.");
					}
					else if (rs.length < 9) {
						logger.error("CarrierController.initComponents(): Communication failed. Received: " + HexCodeUtility.toString(rs));
						rs = null;
					}
				}
				catch (Exception e) {
					logger.error("CarrierController.initComponents(): Communication failed.", e);
					rs = null;
				}
			}

			// rs[4] gives bits for indexes 0 to 7 and the low four bits of rs[5] give indexes 8 to
			// 11: rs[4]=0x05 and rs[5]=0x01 give 0x105, so indexes 0, 2 and 8 are connected.
			connectedBitMask = rs == null ? 0 : (rs[4] & 0xFF) | ((rs[5] << 8) & 0xF00);
		}

		int currentBit = 0x01;
		List connectedPorts = new ArrayList(portCount);

		for (int i = 0; i < portCount; i++) {
			IPortController controller = (IPortController) this.targetUnits.get(new Integer(i));
			// Expects a controller for every index below portCount.
			controller.setProgressHandler(progressId[0]);

			int bit = connectedBitMask & currentBit;
			// Empty ports finish their progress dialog at once; connected ones register for cancel
			// notices and get a thread name built from the demux address and a 1-based port
			// number.
			if(bit == 0){
				controller.markAsEmpty();

				DefaultProgressDialog progressDialog = MultiThreadProgress.getInstance().getProgressDialog(progressId[0], i);
				if (progressDialog != null) progressDialog.finish();
			}
			else {
				MultiThreadProgress.getInstance().addSingleServingCancelListener(controller);

				String identifier = HexCodeUtility.toString(this.getUfxConnection().getDemuxAddress(), 2, true);
				controller.setName("Port Controller Thread " + identifier + "-" + (i+1));
				connectedPorts.add(controller);
			}

			currentBit = currentBit << 1;
		}

		return connectedPorts;
	}

	public Map getTargetUnits() {
		return this.targetUnits;
	}

	public IPortController getTargetUnit(int demuxPort) {
		return (IPortController) this.targetUnits.get(new Integer(demuxPort));
	}

	public void dispose() {
		// Only drops the connection; the port controllers stay in the map.
		this.ufxConnection = null;
	}
}

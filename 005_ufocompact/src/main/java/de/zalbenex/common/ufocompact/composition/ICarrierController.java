package de.zalbenex.common.ufocompact.composition;

import java.util.List;
import java.util.Map;

/**
 * A carrier of port controllers that reads through a UFX connection.
 */
public interface ICarrierController {

	/**
	 * Initialisiert die Ports anhand der Parameter
     * 
	 * @param addChannels Falls true und das Ziel eine Channel Unit ist, wird nur ein Port angelegt, ansonsten 12 Ports
	 */
	void init(boolean addChannels);

	void setUfxConnection(IUfxConnection ufxConnection);

	IUfxConnection getUfxConnection();

	/**
	 * True exactly while a UFX connection is set.
	 */
	boolean isConnected();

	void showView();

	void hideView();

	int getModuleCarrierNumber();

	void setModuleCarrierNumber(int number);

	String getName();

	/**
	 * Aktualisiert die angezeigten Informationen am Carrier Objekt.
	 */
	void refresh(boolean addChannels);

	void updateTitle(boolean connected);

	/**
	 * Liest Daten aus den Carrier bzw. dessen verbundene Ports oder Channels.
	 *
	 * @return Liste mit {@link IPortController IPortControllers} der verbundenen Ports des Carriers.
	 */
	List readFromCarrier();

	Map getTargetUnits();

	IPortController getTargetUnit(int demuxPort);

	/**
	 * After this isConnected() returns false.
	 */
	void dispose();
}

/*
 * Manages the carrier controller list: lookup by index, adding, removing, and whether any carrier
 * is connected.
 */
package de.zalbenex.common.ufocompact.composition;

import java.util.List;

public interface ICarrierCompositionController {

	List getCarrierControllers();

	ICarrierController getCarrierController(int carrierIndex);

	ICarrierController addNewCarrier(boolean addChannels);

	boolean isConnected();

	void removeAllCarriers();

	void removeCarrier(ICarrierController controller);

}

/*
 * Keeps the ordered list of carrier controllers, numbering each one by its position. Removing a
 * carrier hides it, renumbers and retitles the rest, and disposes it. It also closes the remote
 * connection when it was the last connected carrier.
 */
package de.zalbenex.common.ufocompact.composition;

import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CarrierCompositionController implements ICarrierCompositionController {

	private final List carriers = new ArrayList();

	public CarrierCompositionController(){
		/* do nothing */
	}

	public List getCarrierControllers() {

		return this.carriers;
	}

	public ICarrierController getCarrierController(int index) {

		if (index >= 0 && index < this.carriers.size()) {
			return (ICarrierController) this.carriers.get(index);
		}
		return null;
	}

	public ICarrierController addNewCarrier(boolean addChannels){

		// The new carrier's number is its index at the end of the list.
		CarrierController carrierController = new CarrierController(this.carriers.size());
		carrierController.init(addChannels);

		this.carriers.add(carrierController);

		return carrierController;
	}

	public boolean isConnected() {
		for (ListIterator iterator = this.carriers.listIterator(); iterator.hasNext();) {
			ICarrierController carrier = (ICarrierController) iterator.next();

			if (carrier.isConnected()) return true;
		}

		return false;
	}

	public void removeAllCarriers(){

		// Always removes the first element, so each removal renumbers the remaining carriers from
		// zero.
		while(!this.carriers.isEmpty()){
			this.removeCarrier((ICarrierController) this.carriers.get(0));
		}
	}

	public void removeCarrier(ICarrierController controller){

		InvocationUtility.invokeASAP(new CarrierHideTask(this, controller));

		this.carriers.remove(controller);

		// Renumbers after the removal: removing index 1 of three carriers turns the former index 2
		// into index 1.
		for (int index = 0; index < this.carriers.size(); index++) {
			ICarrierController carrierController = (ICarrierController) this.carriers.get(index);
			carrierController.setModuleCarrierNumber(index);
			carrierController.updateTitle(this.isConnected());
		}

		boolean shouldCloseConnection = false;
		// Read before dispose(), which clears the connection; the remote link closes only if this
		// carrier was connected and no remaining carrier is.
		if (controller.isConnected() && !this.isConnected()) {
			shouldCloseConnection = true;
		}

		controller.dispose();

		if (shouldCloseConnection) {
			ApplicationAdapter.getInstance().closeRemoteConnection(true);
		}
	}
}

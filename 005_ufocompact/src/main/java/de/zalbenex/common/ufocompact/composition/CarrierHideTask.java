/*
 * Runnable that, when run, tells the supplied carrier controller to hide its view.
 */
package de.zalbenex.common.ufocompact.composition;

final class CarrierHideTask implements Runnable {

    private ICarrierController carrierController;

    CarrierHideTask(CarrierCompositionController carrierCompositionController, ICarrierController carrierController) {
        this.carrierController = carrierController;
    }

    public final void run() {
        carrierController.hideView();
    }

}

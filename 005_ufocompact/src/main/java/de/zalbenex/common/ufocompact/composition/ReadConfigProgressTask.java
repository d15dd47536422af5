/*
 * Runnable that prepares the shared progress window for reading a configuration: it sets the
 * localized title, registers a progress group named after the carrier and sized by groupSize, then
 * shows the window.
 */
package de.zalbenex.common.ufocompact.composition;

import de.zalbenex.common.ufocompact.util.swing.MultiThreadProgress;

final class ReadConfigProgressTask implements Runnable {
    private int[] results;
    private int groupSize;
    private CarrierController carrierController;

    ReadConfigProgressTask(CarrierController carrierController, int[] results, int groupSize) {
        this.carrierController = carrierController;
        this.results = results;
        this.groupSize = groupSize;
    }

    public final void run() {
        MultiThreadProgress
            .getInstance()
            .setTitle(CarrierController.resourceBundle.getString("progress.readconfig"));

        // run() cannot return a value, so the result of addProgressGroup goes back to the caller
        // through the first slot of the supplied array, which must therefore have at least one
        // element.
        results[0] = MultiThreadProgress
            .getInstance()
            .addProgressGroup(
                carrierController.getName(),
                groupSize);

        MultiThreadProgress.getInstance().setVisible(true);
    }

}

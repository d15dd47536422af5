/*
 * Reacts to an identify action: it takes the table's selected row, gets the matching Demultiplexer
 * from the controller's table model and runs the identify task on a new thread, leaving the event
 * thread free.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IdentifyActionListener implements ActionListener {

    final FavoriteManagementController controller;

    IdentifyActionListener(FavoriteManagementController controller) {
        this.controller = controller;
    };

    public final void actionPerformed(final ActionEvent e) {
        // get the according demultiplexer entity from the table model
        int iSelectedIndex = this.controller.dialog.getFavoriteTable().getSelectedRow();
        // The selected view row goes through the model's sort index map inside getDemultiplexer;
        // with no selection the index is -1.
        final Demultiplexer selectedDemultiplexer = this.controller.tableModel.getDemultiplexer(iSelectedIndex);

        // start the identify task in a thread
        Runnable runnable = new IdentifyTaskRunnable(this, selectedDemultiplexer);
        Thread identifyThread = new Thread(runnable, "Identify Demultiplexer Thread");
        identifyThread.start();
    }

}

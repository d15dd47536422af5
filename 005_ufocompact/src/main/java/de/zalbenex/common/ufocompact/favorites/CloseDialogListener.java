/*
 * Handles the dialog's close action. It stops cell editing, marks the controller as canceled and
 * hides the dialog, then shows the demux discovery window again when the controller is in demux
 * mode.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.demuxdiscovery.DemuxDiscoveryController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

    private FavoriteManagementController controller;

    CloseDialogListener(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.controller.dialog.stopCellEditing();
        // The canceled flag is set before hiding, so it is already true when the dialog goes away.
        this.controller.canceled = true;
        this.controller.setVisible(false);
        if (this.controller.isDemuxMode()) {
            DemuxDiscoveryController.getInstance().setVisible(true, false);
        }
    }
}

package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.comm.GlobalCommManager;
import de.zalbenex.common.ufocompact.favorites.FavoriteTableModel.COLUMNSENUM;
import de.zalbenex.common.ufocompact.globalproperties.IUFX314ServiceDiscoveryProperties;

/**
 * Runs off the EDT. It restores the expert columns, cancels any connect retry, disconnects, and
 * waits up to 15 seconds for the disconnect before the dialog is hidden.
 */
final class DisconnectWaitRunnable implements Runnable {

    final FavoriteManagementController controller;

    DisconnectWaitRunnable(FavoriteManagementController controller) {
        this.controller = controller;
    }

    public final void run() {
        try {

            // If the expert columns were removed, restore them before the dialog is closed

            // check if columns were removed
            if ((this.controller.dialog.getFavoriteTable().getColumnModel().getColumnCount() < this.controller.tableModel.getColumnCount())) {
                // add the expert columns to the data model
                for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
                    if (favoriteColumn.isExpertColumn()) {
                        this.controller.filterColumnModel.addElement(favoriteColumn);
                        this.controller.dialog.getFavoriteTable().getColumnModel().addColumn(this.controller.favoriteIndex.get(favoriteColumn));
                    }
                }
            }

            // cancel an ongoing connect retry
            this.controller.cancelTempConnectTaskScheduler();

            // Disconnect in any case.
            FavoriteManagementController.disconnectAll(this.controller);

            // poll until we got disconnected, but respect a maximum wait time of 15 seconds
            long startTime = System.currentTimeMillis();
            // The wait is polled every 200 ms and gives up after 15000 ms even if still connected.
            // An interrupt does not end the loop early.
            while (GlobalCommManager.getInstance().isConnected() && (System.currentTimeMillis() - startTime) < IUFX314ServiceDiscoveryProperties.MAX_WAIT_FOR_CONNECTION_CLOSE) {
                try {
                    // Sleep for 0.2 seconds
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // no need to log this
                }
            }
        } finally {
            // stop the wait cursor
            CursorToolKit.stopWaitCursor(this.controller.dialog.getRootPane());
            // close the dialog.
            InvocationUtility.invokeASAP(new HideDialogRunnable(this));
        }
    }
}

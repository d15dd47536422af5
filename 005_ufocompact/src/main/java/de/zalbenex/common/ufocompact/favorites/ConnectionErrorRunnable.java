/*
 * Shows a modal error box, parented to the favorites dialog, with the connection-error text and
 * title from the controller's resource bundle. RefreshDemultiplexerCallback queues it when a
 * device could not be refreshed.
 */
package de.zalbenex.common.ufocompact.favorites;

import javax.swing.JOptionPane;

final class ConnectionErrorRunnable implements Runnable {

    private RefreshDemultiplexerCallback parent;

    /*******
     * Constructor
     */
    ConnectionErrorRunnable(RefreshDemultiplexerCallback parent) {
        this.parent = parent;
    }

    /***********************************************************************************************
     * The actual run method.
     */
    public final void run() {
        // The dialog is reached through the callback, the FavoriteRefreshRunnable and that
        // runnable's AddFavoriteListener owner.
        JOptionPane.showMessageDialog(parent.parent.owner.controller.dialog, FavoriteManagementController.resourceBundle.getString("favorite.errorConnection"), FavoriteManagementController.resourceBundle
                .getString("favorite.errorConnectionTitle"), JOptionPane.ERROR_MESSAGE);
    }
}

// End of Class ConnectionErrorRunnable

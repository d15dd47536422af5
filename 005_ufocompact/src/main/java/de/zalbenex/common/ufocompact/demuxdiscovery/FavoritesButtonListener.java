/*
 * Opens the favorites management dialog under a wait cursor and takes over its canceled result,
 * closing this dialog as well when that one was not canceled.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.ufocompact.favorites.FavoriteManagementController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FavoritesButtonListener implements ActionListener
{
    private DemuxDiscoveryController controller;

    FavoritesButtonListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e)
    {
        CursorToolKit.startWaitCursor(controller.dialog.getRootPane());

        try
        {
            FavoriteManagementController.getInstance().setVisible(true);

            controller.canceled = FavoriteManagementController.getInstance()
                    .wasCanceled();

            // A canceled favorites dialog leaves this one open.
            if (!controller.canceled)
            {
                controller.setVisible(false);
            }
        }
        finally
        {
            // Runs in finally, so the cursor is restored even if the favorites dialog throws.
            CursorToolKit.stopWaitCursor(controller.dialog.getRootPane());
        }
    }
}

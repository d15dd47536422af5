/*
 * Centres the favorites dialog over the application frame and clamps each coordinate to zero, so
 * the dialog never starts left of or above the screen origin. It then shows the dialog and brings
 * it to the front.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;

import java.awt.Dimension;
import java.awt.Point;

final class CenterDialogRunnable implements Runnable {

    private FavoriteManagementController controller;

    CenterDialogRunnable(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void run() {

        Point parentLoc = ApplicationAdapter.getInstance().getFrame().getLocation();
        Dimension parentSize = ApplicationAdapter.getInstance().getFrame().getSize();
        Dimension dialogSize = this.controller.dialog.getSize();

        int x;
        // Example: frame at x=50 and 800 wide, dialog 1000 wide, gives 50 + (-200)/2 = -50, which
        // is clamped to 0.
        if ((x = parentLoc.x + (parentSize.width - dialogSize.width) / 2) < 0) {
            x = 0;
        }

        int y;
        if ((y = parentLoc.y + (parentSize.height - dialogSize.height) / 2) < 0) {
            y = 0;
        }

        // The location is set before setVisible, so the dialog appears already centred.
        this.controller.dialog.setLocation(x, y);
        this.controller.dialog.setVisible(true);
        this.controller.dialog.toFront();
    }

}

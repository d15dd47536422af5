/*
 * Treats a left-button click with a click count above one as pressing OK, by calling the
 * controller's okListener directly.
 */
package de.zalbenex.common.ufocompact.favorites;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickAdapter extends MouseAdapter {

    private FavoriteManagementController controller;

    DoubleClickAdapter(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
            // A null event is passed, so the OK listener gets no event object here.
            this.controller.okListener.actionPerformed(null);
        }
    }

}

package de.zalbenex.common.ufocompact.favorites;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A change to a checkbox or combo item commits the current cell edit and applies the filter again.
 */
final class StopEditingItemListener implements ItemListener {

    private FavoriteManagementController controller;

    StopEditingItemListener(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        controller.dialog.stopCellEditing();

        FavoriteManagementController.applyFilter(controller);
    }
}

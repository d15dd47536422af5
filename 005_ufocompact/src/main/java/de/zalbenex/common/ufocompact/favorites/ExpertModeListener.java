/*
 * Toggles expert mode from the dialog's expert button. It shows or hides the IP fields and adds or
 * removes every expert column, both in the table's column model and in the filter-column combo
 * model, so the filter choices match the visible columns. The TableColumn objects come from
 * controller.favoriteIndex, which InitDialogRunnable fills, so a removed column is re-added with
 * the same object.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.favorites.FavoriteTableModel.COLUMNSENUM;

import java.awt.event.ActionListener;

final class ExpertModeListener implements ActionListener {

    private FavoriteManagementController controller;

    ExpertModeListener(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent evt) {

        // The button state is read once and drives the fields, the columns and the log message
        // alike.
        final boolean expertModeSelected = controller.dialog.getExpertButton().isSelected();

        if (expertModeSelected) {
            FavoriteManagementController.logger.debug("FavoriteManagementController.addActionHandlers(...): Switching ON expert mode.");
        } else {
            FavoriteManagementController.logger.debug("FavoriteManagementController.addActionHandlers(...): Switching OFF expert mode.");
        }

        controller.dialog.setIPStuffVisible(expertModeSelected);

        if (expertModeSelected) {
            // add the expert columns to the data model
            for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
                if (favoriteColumn.isExpertColumn()) {
                    // addElement and addColumn both append, so re-added expert columns come after
                    // the remaining columns, not at their former positions.
                    controller.filterColumnModel.addElement(favoriteColumn);
                    controller.dialog.getFavoriteTable().getColumnModel().addColumn(controller.favoriteIndex.get(favoriteColumn));
                }
            }
        } else {
            // remove the expert columns from the data model
            for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
                if (favoriteColumn.isExpertColumn()) {
                    controller.filterColumnModel.removeElement(favoriteColumn);
                    controller.dialog.getFavoriteTable().getColumnModel().removeColumn(controller.favoriteIndex.get(favoriteColumn));
                }
            }
        }

        // Column widths are set again after the column set changes, and validate then lays out the
        // dialog anew.
        controller.dialog.initColumnWidthsDiscovery(false);
        controller.dialog.validate();
    }

}

/*
 * Builds the favorites dialog's state on the controller: the table model, the dialog built on it,
 * and a filter-column combo model holding every column. It also records each expert column's
 * TableColumn in controller.favoriteIndex. Later code removes and re-adds exactly those
 * TableColumn objects.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.favorites.FavoriteTableModel.COLUMNSENUM;

import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;

final class InitDialogRunnable implements Runnable {

    private FavoriteManagementController controller;

    InitDialogRunnable(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void run() {

        // The table model is created before the dialog, because the dialog is built on it.
        this.controller.favoriteIndex = new HashMap<>();
        this.controller.tableModel = new FavoriteTableModel();
        this.controller.dialog = new FavoriteManagementDialog(this.controller.tableModel);

        this.controller.filterColumnModel = new DefaultComboBoxModel<>();

        for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
            this.controller.filterColumnModel.addElement(favoriteColumn);
        }

        this.controller.dialog.getFilterColumnComboBox().setModel(this.controller.filterColumnModel);

        for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
            if (favoriteColumn.isExpertColumn()) {
                // The column is looked up by its enum ordinal. This relies on the column model
                // holding every column in enum order at this point, before any expert column is
                // removed.
                this.controller.favoriteIndex.put(favoriteColumn, this.controller.dialog.getFavoriteTable().getColumnModel().getColumn(favoriteColumn.ordinal()));
            }
        }

        this.controller.dialog.initColumnWidthsDiscovery(false);
    }

}

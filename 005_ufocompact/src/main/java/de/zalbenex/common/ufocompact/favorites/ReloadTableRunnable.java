/*
 * Rebuilds the favorites table from the stored favorites list. It empties the table model and the
 * selection, then adds each stored demultiplexer. When the expert button is off, it removes the
 * expert columns from the column model and from the filter combo. The enable state is refreshed
 * last.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.favorites.FavoriteTableModel.COLUMNSENUM;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.util.List;

final class ReloadTableRunnable implements Runnable {

    private FavoriteManagementController controller;

    ReloadTableRunnable(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void run() {

        // Get the current state
        boolean isExpertColums = this.controller.dialog.getExpertButton().isSelected();

        // remove all current demultiplexers from the table model and table view
        this.controller.tableModel.removeAllDemultiplexers();
        // The selection is cleared together with the rows, so no old row index stays selected.
        this.controller.dialog.getFavoriteTable().getSelectionModel().clearSelection();

        // Rows are added in the order of the stored list.
        for (Demultiplexer demultiplexer : (List<Demultiplexer>) ApplicationAdapter.getInstance().getFavoriteEthernetDevices()) {
            this.controller.tableModel.addDemultiplexer(demultiplexer);
        }

        // The expert button state read at the start decides whether the expert columns are
        // removed.
        if (!isExpertColums) {
            // now enable or disable columns depending on the selection of the "expert" user
            for (final COLUMNSENUM favoriteColumn : COLUMNSENUM.values()) {
                if (favoriteColumn.isExpertColumn()) {
                    this.controller.filterColumnModel.removeElement(favoriteColumn);
                    this.controller.dialog.getFavoriteTable().getColumnModel().removeColumn(this.controller.favoriteIndex.get(favoriteColumn));
                }
            }
        }

        // This runs after rows and columns are settled, so the enabled buttons match the final
        // table.
        this.controller.dialog.updateEnableState();
    }

}

/*
 * Removes the selected favorite from the table model and from the stored favorites list, then
 * selects a neighbouring row. A wait cursor covers the work, and the finally block stops it even
 * if a step throws.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveFavoriteListener implements ActionListener {

    private FavoriteManagementController controller;

    RemoveFavoriteListener(FavoriteManagementController favoriteManagementController) {
        this.controller = favoriteManagementController;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        CursorToolKit.startWaitCursor(controller.dialog.getRootPane());
        try {

            // Cell editing is cancelled before the row is removed.
            controller.dialog.cancelCellEditing();
            // ----------------------------- we remove the demultiplexer from the gui, the favorites property and the table model
            int iSelectedIndex = controller.dialog.getFavoriteTable().getSelectedRow();
            // The removed demultiplexer is kept, so it can also be taken out of the stored list
            // below.
            Demultiplexer demultiplexer = controller.tableModel.removeDemultiplexer(iSelectedIndex);

            controller.dialog.getFavoriteTable().clearSelection();
            controller.dialog.getFavoriteTable().repaint();

            // Example: with 5 rows, removing row 2 leaves 4 rows; 2 < 4, so row 2, the former row
            // 3, is selected. Removing row 4 leaves 4 rows; the next branch selects row 3.
            // Removing the only row leaves none, and the last branch runs.
            if (iSelectedIndex < controller.tableModel.getRowCount()) {
                // the following demultiplexer moved up one row in the table, so keep the selection at this index
                controller.dialog.getFavoriteTable().getSelectionModel().setSelectionInterval(iSelectedIndex, iSelectedIndex);
            } else if (iSelectedIndex > 0 && iSelectedIndex - 1 < controller.tableModel.getRowCount()) {
                controller.dialog.getFavoriteTable().getSelectionModel().setSelectionInterval(iSelectedIndex - 1, iSelectedIndex - 1);
            } else {
                // There is no row left to select, so the enable state is refreshed directly.
                controller.dialog.updateEnableState();
            }

            final List<Demultiplexer> listFavoriteDemultiplexers = ApplicationAdapter.getInstance().getFavoriteEthernetDevices();
            // List.remove(Object) uses equals and removes the first matching entry.
            listFavoriteDemultiplexers.remove(demultiplexer);
            ApplicationAdapter.getInstance().setFavoriteEthernetDevices(listFavoriteDemultiplexers);

            // ----------------------------- end
        } finally {
            CursorToolKit.stopWaitCursor(controller.dialog.getRootPane());
        }
    };
}

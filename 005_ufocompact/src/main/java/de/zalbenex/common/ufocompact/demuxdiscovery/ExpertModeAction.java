/*
 * Switches expert mode on or off to match the dialog's expert button. Its selected state shows or
 * hides the manual-entry area and sets IP-column visibility in both the discovered and favorites
 * models. It also adds or removes the stored hidden column sets in the scan and history tables.
 * Finally it resizes both tables' columns and revalidates the dialog.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpertModeAction implements ActionListener {

    private DemuxDiscoveryController demuxDiscoveryController;

    ExpertModeAction(final DemuxDiscoveryController demuxDiscoveryController) {
        super();

        this.demuxDiscoveryController = demuxDiscoveryController;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean expertMode = demuxDiscoveryController.dialog.getExpertButton().isSelected();
        if (expertMode) {
            DemuxDiscoveryController.logger.debug("DemuxDiscoveryController.addActionHandlers(...): Switching ON expert mode.");
        } else {
            DemuxDiscoveryController.logger.debug("DemuxDiscoveryController.addActionHandlers(...): Switching OFF expert mode.");
        }

        demuxDiscoveryController.dialog.setManualEntryVisible(expertMode);
        demuxDiscoveryController.discoveredModel.setIPColumnsVisible(expertMode);
        demuxDiscoveryController.favoritesModel.setIPColumnsVisible(expertMode);

        if (expertMode) {
            // addColumn appends each stored TableColumn to the end of the column model. Because
            // the off branch removes these same objects, the two branches undo each other only if
            // calls alternate with the button state.
            for (int i = 0; i < demuxDiscoveryController.discoveredHiddenColumns.length; ++i) {
                demuxDiscoveryController.dialog.getScanTable().getColumnModel()
                        .addColumn(demuxDiscoveryController.discoveredHiddenColumns[i]);
            }

            for (int i = 0; i < demuxDiscoveryController.favoritesHiddenColumns.length; ++i) {
                demuxDiscoveryController.dialog.getHistoryTable().getColumnModel()
                        .addColumn(demuxDiscoveryController.favoritesHiddenColumns[i]);
            }
        } else {
            for (int i = 0; i < demuxDiscoveryController.discoveredHiddenColumns.length; ++i) {
                demuxDiscoveryController.dialog.getScanTable().getColumnModel()
                        .removeColumn(demuxDiscoveryController.discoveredHiddenColumns[i]);
            }

            for (int i = 0; i < demuxDiscoveryController.favoritesHiddenColumns.length; ++i) {
                demuxDiscoveryController.dialog.getHistoryTable().getColumnModel()
                        .removeColumn(demuxDiscoveryController.favoritesHiddenColumns[i]);
            }
        }

        // Column widths are recomputed after the set of visible columns changes. validate() then
        // lays out the dialog again, since the manual-entry area may have appeared or vanished.
        demuxDiscoveryController.dialog.sizeScanTableColumns();
        demuxDiscoveryController.dialog.sizeHistoryTableColumns();

        demuxDiscoveryController.dialog.validate();
    }
}

/*
 * Removes the selected favorite demultiplexer from the history table's model and from the
 * application's list of last Ethernet devices. A wait cursor is shown while this runs.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveDemuxAction implements ActionListener {
    private DemuxDiscoveryController demuxDiscoveryController;

    RemoveDemuxAction(DemuxDiscoveryController demuxDiscoveryController) {
        this.demuxDiscoveryController = demuxDiscoveryController;
    }

    public final void actionPerformed(ActionEvent e) {
        CursorToolKit.startWaitCursor(demuxDiscoveryController.dialog.getRootPane());

        int pos = demuxDiscoveryController.dialog.getHistoryTable().getSelectedRow();
        Demultiplexer demux = demuxDiscoveryController.favoritesModel.removeDemultiplexer(pos);

        demuxDiscoveryController.dialog.getHistoryTable().clearSelection();
        demuxDiscoveryController.dialog.getHistoryTable().repaint();

        // Keeps the selection close to the removed row: the row that moved into pos if there is
        // one, otherwise the row before it. For example, removing row 2 of 3 selects row 1. If no
        // rows are left, only the button states are refreshed.
        if (pos < demuxDiscoveryController.favoritesModel.getRowCount()) {
            demuxDiscoveryController.dialog.getHistoryTable().getSelectionModel().setSelectionInterval(pos, pos);
        } else if (pos > 0 && pos - 1 < demuxDiscoveryController.favoritesModel.getRowCount()) {
            demuxDiscoveryController.dialog.getHistoryTable().getSelectionModel().setSelectionInterval(pos - 1, pos - 1);
        } else {
            demuxDiscoveryController.dialog.updateButtonStates();
        }

        // The removed device is taken out of the application's list by object equality, and the
        // changed list is then written back through the setter.
        List<Demultiplexer> lastEthDevices = ApplicationAdapter.getInstance().getLastEthernetDevices();
        lastEthDevices.remove(demux);
        ApplicationAdapter.getInstance().setLastEthernetDevices(lastEthDevices);

        CursorToolKit.stopWaitCursor(demuxDiscoveryController.dialog.getRootPane());
    }

}

/*
 * Stores the device selected in the scan table in ApplicationAdapter's favorite ethernet devices,
 * under a wait cursor; without a selection nothing happens.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.CursorToolKit;
import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class FirstTableFavoriteListener implements ActionListener
{
    private DemuxDiscoveryController controller;

    FirstTableFavoriteListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e)
    {
        CursorToolKit.startWaitCursor(controller.dialog.getRootPane());

        try
        {
            if (controller.dialog.getScanTable().getSelectedRowCount() > 0)
            {
                int row = controller.dialog.getScanTable().getSelectedRow();

                Demultiplexer demux = controller.discoveredModel
                        .getDemultiplexer(row);

                // A device with the "<unknown>" serial, which serviceAdded sets when a service
                // reports fewer than two fields, is not stored.
                if (!demux.getSerial().equals("<unknown>"))
                {
                    List stored = ApplicationAdapter.getInstance()
                            .getFavoriteEthernetDevices();

                    // Removing first (by equals) and then appending leaves exactly one copy at the
                    // end of the list, whether or not it was there before.
                    stored.remove(demux);
                    stored.add(demux);

                    // The changed list is handed back through the setter.
                    ApplicationAdapter.getInstance().setFavoriteEthernetDevices(
                            stored);
                }
            }
        }
        finally
        {
            CursorToolKit.stopWaitCursor(controller.dialog.getRootPane());
        }
    }
}

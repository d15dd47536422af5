/*
 * Handles the OK button. It takes the selected device from the scan table, or else from the
 * history table, and copies its host, port, netmask and serial into ApplicationAdapter. It then
 * marks the dialog as not canceled and hides it.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DemuxSelectionListener implements ActionListener
{
    private DemuxDiscoveryController controller;

    DemuxSelectionListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e)
    {
        Demultiplexer selDemux;

        boolean discovered;

        // A scan-table selection wins; the history table is used only when the scan table has no
        // selection.
        if (controller.dialog.getScanTable().getSelectedRowCount() > 0)
        {
            int rowNumber = controller.dialog.getScanTable().getSelectedRow();

            selDemux = controller.discoveredModel
                    .getDemultiplexer(rowNumber);

            discovered = true;
        }
        else
        {
            int rowNumber = controller.dialog.getHistoryTable()
                    .getSelectedRow();

            selDemux = controller.favoritesModel
                    .getDemultiplexer(rowNumber);

            discovered = false;
        }

        // Only these four values are passed on; the group ID and comment stay in the table.
        ApplicationAdapter.getInstance().setEthernetHostName(
                selDemux.getHostNameOrIpAddress());

        ApplicationAdapter.getInstance().setEthernetPortNumber(
                selDemux.getPort());

        ApplicationAdapter.getInstance().setEthernetNetmask(
                selDemux.getNetmask());

        ApplicationAdapter.getInstance()
                .setSerialNumber(selDemux.getSerial());

        DemuxDiscoveryController.logger
                .debug("DemuxDiscoveryController.addActionHandlers(...): Selected demuxer: "
                        + selDemux.getHostNameOrIpAddress()
                        + ":"
                        + selDemux.getPort()
                        + ", "
                        + selDemux.getNetmask()
                        + ", "
                        + selDemux.getSerial()
                        + ", discovered: " + discovered);

        // Set before setVisible(false), so wasCanceled already returns false when the dialog
        // starts closing.
        controller.canceled = false;

        controller.setVisible(false);
    }
}

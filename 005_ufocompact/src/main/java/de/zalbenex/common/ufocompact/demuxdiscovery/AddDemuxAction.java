/*
 * Adds a demultiplexer typed into the dialog's address field. The text is checked as a host, split
 * at the first colon into host and port if it has one, and wrapped in a Demultiplexer with
 * placeholder details. That device is appended to the discovered-devices model and selected in the
 * scan table. The field's background reports the outcome: white after success or for empty text,
 * red for invalid text or for any exception while parsing or adding.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddDemuxAction implements ActionListener {
    private DemuxDiscoveryController demuxDiscoveryController;

    AddDemuxAction(DemuxDiscoveryController demuxDiscoveryController) {
        this.demuxDiscoveryController = demuxDiscoveryController;
    }

    public final void actionPerformed(ActionEvent e) {
        String addressString = demuxDiscoveryController.dialog.getIpField().getText();

        try {
            // check if we have anything like a valid host
            if (IPAddressUtil.checkForValidHost(addressString)) {
                Demultiplexer demux = new Demultiplexer();

                // first, let's check if we have a port number entry
                int seppos = addressString.indexOf(':');

                if (seppos > 0) {
                    demux.setHostNameOrIpAddress(addressString.substring(0, seppos));
                    demux.setPort(Integer.parseInt(addressString.substring(seppos + 1)));
                } else {
                    demux.setHostNameOrIpAddress(addressString);
                    // Without a colon, the configured default port is used.
                    demux.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
                }

                demux.setNetmask("<unknown>");
                demux.setGroupID("???");
                demux.setSerial("<unknown>");
                demux.setComment("");

                // The row count is read before the device is added, so it matches the index of the
                // new row as long as the model appends at the end.
                int newPos = demuxDiscoveryController.discoveredModel.getRowCount();

                demuxDiscoveryController.discoveredModel.addDemultiplexer(demux);
                demuxDiscoveryController.dialog.sizeScanTableColumns();
                demuxDiscoveryController.dialog.getScanTable().getSelectionModel().
                    setSelectionInterval(newPos, newPos);

                // Clearing the field and resetting it to white shows that the entry was accepted.
                demuxDiscoveryController.dialog.getIpField().setText("");
                demuxDiscoveryController.dialog.getIpField().setBackground(Color.WHITE);
            } else {
                // something's wrong
                if (addressString == null || addressString.length() <= 0) {
                    demuxDiscoveryController.dialog.getIpField().setBackground(Color.WHITE);
                } else {
                    demuxDiscoveryController.dialog.getIpField().setBackground(Color.RED);
                }
            }
        } catch (Exception ex) {
            demuxDiscoveryController.dialog.getIpField().setBackground(Color.RED);
        }
    }

}

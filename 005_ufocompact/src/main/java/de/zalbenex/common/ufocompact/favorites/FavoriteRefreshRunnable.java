/*
 * Reads the serial and host typed into the add-favorite fields and builds a Demultiplexer from
 * them, with placeholders for unknown values. It then queues a RefreshDemultiplexerTask on the
 * controller's connect scheduler. The task reports back through a RefreshDemultiplexerCallback
 * that holds this runnable, and that callback later adds the favorite or shows a connection error.
 * Invalid host text colours the IP field red, and nothing is queued.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.java5.utils.ipaddress.IPAddressUtil;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.RefreshDemultiplexerTask;
import de.zalbenex.common.ufocompact.globalproperties.IConfigurationProperties;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.schedule.TaskScheduler;

import java.awt.Color;

final class FavoriteRefreshRunnable implements Runnable {

    /**
     * Raw field text; length() is called on it, so it must not be null.
     */
    private String serial;

    private String hostAddress;

    /**
     * Read by RefreshDemultiplexerCallback and the runnables it queues, to reach the controller.
     */
    final AddFavoriteListener owner;


    /**
     * Constructor.
     */
    FavoriteRefreshRunnable(AddFavoriteListener owner, String serial, String hostAddress) {
        this.owner = owner;
        this.serial = serial;
        this.hostAddress = hostAddress;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run() {
        // At least one field must be non-empty; if both are empty, nothing is queued and the IP
        // field is reset to white.
        if (serial.length() > 0 || hostAddress.length() > 0) {
            // create a demultiplexer entity and queue a refresh task for it
            Demultiplexer demuxInputData = new Demultiplexer();

            if (serial.length() == 0) {
                // An empty serial is stored as the placeholder "<unknown>".
                demuxInputData.setSerial("<unknown>");
            } else {
                demuxInputData.setSerial(serial);
            }

            try {
                // An invalid host turns the field red and nothing is queued.
                if (hostAddress.length() > 0 && !IPAddressUtil.checkForValidHost(hostAddress)) {
                    owner.controller.dialog.getIPAddressField().setBackground(Color.RED);
                    return;
                } else if (hostAddress.length() == 0) {
                    // An empty host is allowed when a serial was given; it gets a placeholder name
                    // and the default port.
                    owner.controller.dialog.getIPAddressField().setBackground(Color.WHITE);
                    demuxInputData.setHostNameOrIpAddress("<unknown>");
                    demuxInputData.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
                } else {
                    // Check for optional port definition
                    int iIndex;
                    // The host check runs on the full text, port included. A colon after the first
                    // character splits off the port, so "dev01:5000" becomes host "dev01" with
                    // port 5000. A colon at position 0 is not taken as a separator.
                    if ((iIndex = hostAddress.indexOf(':')) > 0) {
                        demuxInputData.setHostNameOrIpAddress(hostAddress.substring(0, iIndex));
                        // A non-numeric port throws NumberFormatException, which the catch below
                        // turns into a red field.
                        demuxInputData.setPort(Integer.parseInt(hostAddress.substring(iIndex + 1)));

                    } else {
                        demuxInputData.setHostNameOrIpAddress(hostAddress);
                        demuxInputData.setPort(IConfigurationProperties.DEFAULT_PORT_NUMBER);
                    }
                }
            } catch (Exception e) {
                // Any exception, from the host check or from port parsing, marks the field red and
                // queues no task.
                owner.controller.dialog.getIPAddressField().setBackground(Color.RED);
                return;
            }

            // Netmask, group and comment are not entered by the user, so fixed placeholder values
            // are set.
            demuxInputData.setNetmask("<unknown>");
            demuxInputData.setGroupID("???");
            demuxInputData.setComment("");

            IRefreshDemultiplexer refreshTaskParent = new RefreshDemultiplexerCallback(
                    this);
            RefreshDemultiplexerTask refreshTask = new RefreshDemultiplexerTask(demuxInputData,
                    refreshTaskParent);
            refreshTask.setUseWaitCursor(true);
            // The scheduler is created and started on first use and kept on the controller.
            // IdentifyTaskRunnable uses the same field, so both kinds of task go into one queue.
            if (owner.controller.connectTaskScheduler == null) {
                owner.controller.connectTaskScheduler = new TaskScheduler(owner.controller.dialog.getRootPane());
                owner.controller.connectTaskScheduler.start();
            }
            owner.controller.connectTaskScheduler.queueTask(refreshTask);
        } else {
            owner.controller.dialog.getIPAddressField().setBackground(Color.WHITE);
        }
    }
}

// End of class FavoriteRefreshRunnable

/*
 * Handles the dialog's Cancel button by marking the controller as canceled and hiding the dialog.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener
{
    private DemuxDiscoveryController controller;

    CancelButtonListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Set before hiding, so wasCanceled reports true.
        controller.canceled = true;

        controller.setVisible(false);
    }
}

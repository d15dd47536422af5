/*
 * Reacts to every selection change in the scan table by queuing a SecondTableClearSelectionTask,
 * which clears the history table's selection unless selectionSyncing is set because the scan table
 * was just cleared by the other task.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.InvocationUtility;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FirstTableSelectionListener implements ListSelectionListener
{
    final DemuxDiscoveryController controller;

    FirstTableSelectionListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        SecondTableClearSelectionTask task = new SecondTableClearSelectionTask(
                this);

        InvocationUtility.invokeASAP(task);
    }
}

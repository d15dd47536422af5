/*
 * Reacts to every selection change in the history table by queuing a FirstTableClearSelectionTask,
 * which clears the scan table's selection unless selectionSyncing is set because the history table
 * was just cleared by the other task.
 */
package de.zalbenex.common.ufocompact.demuxdiscovery;

import de.zalbenex.common.swing.base.InvocationUtility;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SecondTableSelectionListener implements ListSelectionListener
{
    final DemuxDiscoveryController controller;

    SecondTableSelectionListener(DemuxDiscoveryController controller)
    {
        super();
        this.controller = controller;
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        FirstTableClearSelectionTask task = new FirstTableClearSelectionTask(
                this);

        InvocationUtility.invokeASAP(task);
    }
}

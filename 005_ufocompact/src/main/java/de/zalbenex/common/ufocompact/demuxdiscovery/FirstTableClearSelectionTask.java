package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Clears the scan table's selection unless the change came from the other table's own clearing.
 */
final class FirstTableClearSelectionTask implements Runnable
{
    private SecondTableSelectionListener selectionListener;

    FirstTableClearSelectionTask(SecondTableSelectionListener selectionListener)
    {
        super();
        this.selectionListener = selectionListener;
    }

    public final void run()
    {
        if (selectionListener.controller.selectionSyncing)
        {
            // We are being called because of firstSelectionListener not
            // because of actual user action on the second selection
            // listener's table. So do not trigger clearing in the first
            // selection listener's table.
        }
        else
        {
            // The flag stops the scan table's listener from clearing the history table in return.
            selectionListener.controller.selectionSyncing = true;

            selectionListener.controller.dialog.getScanTable().clearSelection();

            selectionListener.controller.dialog.updateButtonStates();

            selectionListener.controller.selectionSyncing = false;
        }
    }
}

package de.zalbenex.common.ufocompact.demuxdiscovery;

/**
 * Clears the history table's selection unless the change came from the other table's own clearing.
 */
final class SecondTableClearSelectionTask implements Runnable
{
    private FirstTableSelectionListener selectionListener;

    SecondTableClearSelectionTask(FirstTableSelectionListener selectionListener)
    {
        super();
        this.selectionListener = selectionListener;
    }

    public final void run()
    {
        if (selectionListener.controller.selectionSyncing)
        {
            // We are being called because of secondSelectionListener not
            // because of actual user action on the first selection
            // listener's table. So do not trigger clearing in the second
            // selection listener's table.
        }
        else
        {
            // The flag stays set during clearSelection, so the history table's listener queues a
            // task that sees it and does nothing. This only works if that task runs while the flag
            // is still set.
            selectionListener.controller.selectionSyncing = true;

            selectionListener.controller.dialog.getHistoryTable()
                    .clearSelection();

            selectionListener.controller.dialog.updateButtonStates();

            selectionListener.controller.selectionSyncing = false;
        }
    }
}

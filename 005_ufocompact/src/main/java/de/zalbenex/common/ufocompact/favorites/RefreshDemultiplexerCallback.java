package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.swing.base.InvocationUtility;
import de.zalbenex.common.ufocompact.demuxdiscovery.task.IRefreshDemultiplexer;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

/**
 * Receives the result of a refresh task and hands it to the event dispatch thread. The actual work
 * happens in AddFavoriteRunnable or ConnectionErrorRunnable.
 */
final class RefreshDemultiplexerCallback implements IRefreshDemultiplexer {

    final FavoriteRefreshRunnable parent;

    /**
     * Constructor.
     * 
     * @param parent The parent runnable class to get access to the data
     */
    RefreshDemultiplexerCallback(FavoriteRefreshRunnable parent) {
        this.parent = parent;
    }

    /***********************************************************************************************
     * This is the callback when the remote demultiplexer could get refreshed.
     * 
     * @param demux The demultiplexer from which the IP address could get resolved.
     */
    public final void refreshDemultiplexer(Demultiplexer demux) {
        // As we touch swing in this case we need to execute on the EDT
        AddFavoriteRunnable addTask = new AddFavoriteRunnable(this, demux);
        // The callback may arrive on a scheduler thread, while adding the row touches table and
        // text field state that belongs to the EDT.
        InvocationUtility.invokeASAP(addTask);
    }

    /***********************************************************************************************
     * This is the callback if a demultiplexer could not get identified.
     */
    public final void noRefreshDemultiplexer() {
        // As we touch swing in this case we need to execute on the EDT
        ConnectionErrorRunnable errorTask = new ConnectionErrorRunnable(this);
        // The error dialog is modal Swing UI, so it is shown on the EDT as well.
        InvocationUtility.invokeASAP(errorTask);
    }
}

// End of Class RefreshDemultiplexerCallback

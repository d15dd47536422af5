/*
 * Started on a temporary thread by checkFinishState once a root node is full; after about 250 ms
 * it sends a Finalize event carrying the root's tree ID and then drops the node's panel.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.awt.event.ActionEvent;

/**
 * Notifies after finish of the sub-operation.
 */
final class FinishThread implements Runnable
{
    private DefaultProgressDialog pD;

    /**
     * Constructor
     */
    FinishThread(DefaultProgressDialog pD)
    {
        this.pD = pD;
    }

    /**
     * Starts the finish-operation
     */
    public final void run()
    {
        try
        {
            Thread.sleep(250);
        }
        catch (InterruptedException e)
        {
            DefaultProgressDialog.logger.error("DefaultProgressDialog.checkFinishState(): " + e.getMessage(), e);
        }
        MultiThreadProgress.getInstance().actionPerformed(new ActionEvent(this.pD, this.pD.treeID, "Finalize"));
        this.pD.setUserObject(null);
    }
}

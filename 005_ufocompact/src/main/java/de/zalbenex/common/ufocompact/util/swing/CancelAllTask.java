/*
 * Finalizes all progress trees at once for cancelWindow: each tree ID is sent as a Finalize event,
 * then the map and tree panel are emptied and the dialog is hidden and repacked, all under the
 * shared lock.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class implements the execution of the cancelWindow()-Method
 */
final class CancelAllTask implements Runnable
{
    private MultiThreadProgress owner;

    CancelAllTask(MultiThreadProgress owner1)
    {
        this.owner = owner1;
    }

    /**
     * Starts the cancelation-process
     */
    public final void run()
    {
        synchronized (MultiThreadProgress.lock)
        {
            // CancelAction: clear all running treeviews
            ArrayList trees_ = new ArrayList(this.owner.trees.keySet());
            for (Iterator i = trees_.iterator(); i.hasNext();)
            {
                ActionEvent e;
                this.owner.actionPerformed(e = new ActionEvent(this, ((Integer) i.next()).intValue(), "Finalize"));
            }
            this.owner.trees.clear();
            while (owner.treeContainer.getComponentCount() > 0)
            {
                owner.treeContainer.remove(0);
            }
            this.owner.setVisible(false);
            this.owner.pack();
        }
    }
}

/*
 * Reacts to the window close button of the progress dialog, which getInstance sets to do nothing
 * on close: each registered cancel listener is notified on its own new thread, and the dialog
 * itself is not hidden here.
 */
package de.zalbenex.common.ufocompact.util.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

final class WindowCloseListener extends WindowAdapter
{
    private MultiThreadProgress owner;

    WindowCloseListener(MultiThreadProgress owner_)
    {
        super();
        this.owner = owner_;
    }

    @Override
    public final void windowClosing(WindowEvent e)
    {
        MultiThreadProgress.logger.debug("MultiThreadProgress.initialize().windowClosing(...): Progress dialog was cancelled!");
        synchronized (owner.cancelListeners)
        {
            // The set is locked while iterating; the callbacks run outside it on their threads.
            for (Iterator i = owner.cancelListeners.iterator(); i.hasNext();)
            {
                CancelNotifyTask cnTask = new CancelNotifyTask(this, (MultiThreadProgress.ICancelListener) i.next());
                Thread cancelLauncher = new Thread(cnTask, "Cancel Listener Thread");
                cancelLauncher.start();
            }
        }
    }
}

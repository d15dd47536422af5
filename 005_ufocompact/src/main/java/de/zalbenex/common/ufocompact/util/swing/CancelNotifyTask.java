/*
 * Calls one cancel listener's cancelCalled; WindowCloseListener runs each such task on its own new
 * thread.
 */
package de.zalbenex.common.ufocompact.util.swing;

final class CancelNotifyTask implements Runnable
{
    private MultiThreadProgress.ICancelListener target;

    CancelNotifyTask(WindowCloseListener wcl, MultiThreadProgress.ICancelListener tc)
    {
        this.target = tc;
    }

    public final void run()
    {
        target.cancelCalled();
    }
}

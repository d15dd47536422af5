/*
 * Closes the shared GlobalCommManager connection and resets the task's lastDemuxAddress together
 * under AbstractTask.LOCK, then requests garbage collection outside the lock.
 */
package de.zalbenex.common.ufocompact.util.schedule;

import de.zalbenex.common.ufocompact.comm.GlobalCommManager;

final class DisconnectRunnable implements Runnable
{
  private AbstractIPConnectTask task;

  DisconnectRunnable(final AbstractIPConnectTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    synchronized (AbstractTask.LOCK)
    {
      GlobalCommManager.getInstance().closeConnection();
      task.lastDemuxAddress = 0x00;
    }

    System.gc();
  }
}

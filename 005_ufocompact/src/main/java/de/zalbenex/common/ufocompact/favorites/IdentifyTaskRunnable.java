/*
 * Builds an IdentifyOnTask from the host, port, netmask and serial of the given demultiplexer. It
 * queues that task on the controller's connect scheduler and asks for a wait cursor.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.ufocompact.demuxdiscovery.task.IdentifyOnTask;
import de.zalbenex.common.ufocompact.util.Demultiplexer;
import de.zalbenex.common.ufocompact.util.schedule.TaskScheduler;

final class IdentifyTaskRunnable implements Runnable {

    /**
     * Its values are read only in run, when the task is built.
     */
    private Demultiplexer selectedDemultiplexer;

    private IdentifyActionListener parent;

    IdentifyTaskRunnable(IdentifyActionListener parent, Demultiplexer selectedDemultiplexer) {
        this.parent = parent;
        this.selectedDemultiplexer = selectedDemultiplexer;
    }

    public final void run() {
        // Create the IdentifyOnTask
        IdentifyOnTask identifyOnTask = new IdentifyOnTask(this.selectedDemultiplexer.getHostNameOrIpAddress(), this.selectedDemultiplexer.getPort(),
                this.selectedDemultiplexer.getNetmask(), this.selectedDemultiplexer.getSerial());
        identifyOnTask.setUseWaitCursor(true);
        // The scheduler is created and started on first use, bound to the dialog's root pane. It
        // is shared with FavoriteRefreshRunnable through the same controller field, so identify
        // and refresh tasks wait in one queue.
        if (this.parent.controller.connectTaskScheduler == null) {
            this.parent.controller.connectTaskScheduler = new TaskScheduler(this.parent.controller.dialog.getRootPane());
            this.parent.controller.connectTaskScheduler.start();
        }
        this.parent.controller.connectTaskScheduler.queueTask(identifyOnTask);

    };
}

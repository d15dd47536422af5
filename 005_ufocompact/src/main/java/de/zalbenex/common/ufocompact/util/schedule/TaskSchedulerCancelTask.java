/*
 * Task that, unless already canceled, stops its TaskScheduler through cancel() and then drops the
 * reference; the constructor turns the wait cursor off.
 */
package de.zalbenex.common.ufocompact.util.schedule;

public class TaskSchedulerCancelTask extends AbstractTask
{
  private TaskScheduler taskScheduler;

  public TaskSchedulerCancelTask(final ITask.Priority priority, final TaskScheduler taskScheduler)
  {
    super(priority);
    this.taskScheduler = taskScheduler;
    this.useWaitCursor = false;
  }

  @Override
  public void performTask()
  {
    if (!this.canceled)
    {
      this.taskScheduler.cancel();
      this.taskScheduler = null;
    }
  }
}

package de.zalbenex.common.ufocompact.util.schedule;

public interface ITask
{

  public ITask$Priority getPriority();

  public void setScheduler(TaskScheduler scheduler);

  /**
   * A job can request a wait cursor. This cursor is automatically shown when the job starts and hide when
   * it finished.
   * @return true if it must be shown.
   */
  public boolean useWaitCursor();

  /**
   * Executes the task.
   */
  public void performTask();

  /**
   * Requests a stop; the task itself decides when to honour it.
   */
  public void cancel();
}

package de.zalbenex.common.ufocompact.util.schedule;

public interface ITask
{

  public ITask.Priority getPriority();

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


    /**
     * The enum provides different group priorities for job scheduling.
     */
    public static enum Priority
    {
      /**
       * Task is added as last task to the task queue.
       */
      Low(5),
      /**
       * Task is added after all other tasks in the task group.
       */
      Normal(10),
      /**
       * Task will be executed as next task.
       */
      High(15);

      /**
       * Numerical value for internal comparisions of task groups.
       */
      private final int value;

      /**
       * A higher value means more urgent. TaskScheduler keys its queues by the negated value, so High
       * (15) sorts first as -15.
       */
      private Priority(final int value)
      {
        this.value = value;
      }

      public final int getValue()
      {
        return value;
      }

    }
}

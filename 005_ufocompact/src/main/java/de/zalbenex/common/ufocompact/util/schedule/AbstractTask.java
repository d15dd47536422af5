package de.zalbenex.common.ufocompact.util.schedule;

import org.apache.log4j.Logger;

/**
 * Common state for tasks. canceled is volatile because cancel() is called from other threads while
 * the running task polls it. LOCK is static and shared by every task and by DisconnectRunnable.
 */
public abstract class AbstractTask implements ITask
{
  /**
   * Der logger
   */
  protected static final Logger LOGGER = Logger.getLogger(AbstractTask.class);

  /**
   * Used for all synchronized codeblocks.
   */
  protected static final Object LOCK = (new Object());

  /**
   * TaskPriority of this task
   */
  protected final ITask.Priority priority;

  /**
   * Show a wait cursor.
   */
  protected boolean useWaitCursor = false;

  /**
   * Reference to the task scheduler.
   */
  protected TaskScheduler scheduler;

  /**
   * Shows if this task is canceled.
   */
  protected volatile boolean canceled = false;

  public AbstractTask()
  {
    // Tasks created without a priority go into the Normal queue.
    this(ITask.Priority.Normal);
  }

  public AbstractTask(final ITask.Priority priority)
  {
    this.priority = priority;
  }

  public ITask.Priority getPriority()
  {
    return priority;
  }

  public void setUseWaitCursor(final boolean useWaitCursor)
  {
    this.useWaitCursor = useWaitCursor;
  }

  public boolean useWaitCursor()
  {
    return this.useWaitCursor;
  }

  public void setScheduler(final TaskScheduler scheduler)
  {
    this.scheduler = scheduler;
  }

  public abstract void performTask();

  /**
   * Only sets the flag. A running task stops only where it checks canceled.
   */
  public void cancel()
  {
    this.canceled = true;
  }
}

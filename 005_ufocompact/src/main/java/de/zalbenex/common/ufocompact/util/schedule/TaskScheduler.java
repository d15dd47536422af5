package de.zalbenex.common.ufocompact.util.schedule;

import de.zalbenex.common.java5.utils.LongHashMap;
import de.zalbenex.common.swing.base.CursorToolKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * One worker thread runs tasks one at a time by priority. Delayed tasks wait in scheduleMap, keyed
 * by due time in ms, until they are moved into a queue.
 */
public class TaskScheduler extends Thread
{
  private static final Logger log = Logger.getLogger(TaskScheduler.class);

  protected static final Object LOCK = (new Object());

  private final JComponent component;

  protected final Map queues = new TreeMap();

  protected final LongHashMap scheduleMap = new LongHashMap();

  private boolean stopped = false;

  protected ITask currentTask;

  public TaskScheduler()
  {
    this(null);
  }

  public TaskScheduler(final JComponent component)
  {
    super("Task Manager Thread");
    this.component = component;
    // Erzeuge je Prioritäts-Gruppe eine neue Aufträgs-Warteschlange
    final ITask.Priority[] values = ITask.Priority.values();
    for (final ITask.Priority priority : values)
    {
      // The key is negated so the TreeMap's ascending order visits High (-15), then Normal (-10),
      // then Low (-5).
      queues.put(-priority.getValue(), new ArrayList());
    }
  }

  @Override
  public void run()
  {
    while (!this.stopped)
    {
      final long actTime = System.currentTimeMillis();

      // If there are jobs which shall be executed now - queue it
      synchronized (LOCK)
      {
        // Due tasks are queued by their own priority; being due does not put them ahead of tasks
        // already waiting.
        for (final long scheduledTime : scheduleMap.keys())
        {
          if (scheduledTime <= actTime)
          {
            this.queueTask((ITask) scheduleMap.get(scheduledTime));
            scheduleMap.remove(scheduledTime);
          }
        }
      }

      // queued next task
      ITask task = null;
      synchronized (LOCK)
      {
        // iterate till we finded a new task with the hightes priority
        final Iterator iqueues = queues.keySet().iterator();
        while (task == null && iqueues.hasNext())
        {
          /*
           * Arbeite zuerst die Liste mit der höchsten Priorität ab, ab. Wenn dort ein Eintrag ist führe die
           * Aufgabe aus.
           */
          final List queue = (List) queues.get(iqueues.next());
          if (!queue.isEmpty())
          {
            // Within one priority, tasks run first in, first out.
            task = (ITask) queue.remove(0);
          }
        }
      }
      if (task == null)
      {
        try
        {
          // Idle poll: a delayed task may start up to about 200 ms after its due time.
          sleep(200);
        }
        catch (final InterruptedException e)
        {
          // ignore it
        }
      }
      else
      {
        // Runs outside LOCK, so other threads can still queue tasks while one executes.
        this.executeTask(task);
      }
    }
  }

  private void executeTask(final ITask task)
  {
    try
    {
      synchronized (LOCK)
      {
        currentTask = task;
        task.setScheduler(this);
      }
      // Show a waiting cursor (hour glass) for this component
      if (task.useWaitCursor())
      {
        CursorToolKit.startWaitCursor(this.component);
      }
      if (task instanceof IConnectTask)
      {
        // If connect() fails, performTask is skipped; connect() has already disconnected in that
        // case.
        final boolean connected = ((IConnectTask) task).connect();
        if (connected)
        {
          try
          {
            task.performTask();
          }
          finally
          {
            ((IConnectTask) task).disconnect();
          }
        }
      }
      else
      {
        task.performTask();
      }
    }
    catch (final Exception e)
    {
      log.error("TaskScheduler.performTask(...): Catch exception during task execution.", e);
    }
    finally
    {
      // Cleared in finally so that isEmpty() reports idle even after an exception.
      synchronized (LOCK)
      {
        task.setScheduler(null);
        this.currentTask = null;
      }

      // Remove the wait cursor from this component.
      if (task.useWaitCursor())
      {
        CursorToolKit.stopWaitCursor(this.component);
      }
    }
  }

  /**
   * Stops the loop and cancels the running task. Delayed tasks are moved into the queues, every
   * queue except High is canceled, and the High tasks run on the calling thread.
   */
  public void cancel()
  {
    this.stopped = true;
    synchronized (LOCK)
    {
      try
      {
        if (this.currentTask != null)
        {
          this.currentTask.cancel();
        }
      }
      catch (final Exception e)
      {
        log.debug("TaskScheduler.cancel(...): Ignore exception", e);
      }
      List onlyPendingTasks = null;
      synchronized (LOCK)
      {
        // queue all scheduled tasks
        for (final ITask task : (Collection<ITask>) scheduleMap.values())
        {

          this.queueTask(task);
        }
        scheduleMap.clear();

        // cancel all queued tasks below the pending tasks
        Iterator iqueues = queues.keySet().iterator();
        boolean success = iqueues.hasNext();
        if (success)
        {
          // Steps past the first (High) queue; its tasks run below instead of being canceled.
          success = iqueues.next() != null;
          // iterate over all task queues
          while (success && iqueues.hasNext())
          {
            final List queue = (List) queues.get(iqueues.next());
            while (!queue.isEmpty())
            {
              ((ITask) queue.remove(0)).cancel();
            }
          }
        }

        // the list with pending tasks should be cancel -> provide it
        iqueues = queues.keySet().iterator();
        success = iqueues.hasNext();
        if (success)
        {
          final List list = (List) queues.get(iqueues.next());
          onlyPendingTasks = new ArrayList(list);
          list.clear();
        }
      }
      if (onlyPendingTasks != null)
      {
        for (final ITask task : (List<ITask>) onlyPendingTasks)
        {
          // Runs on the caller's thread while LOCK is still held.
          this.executeTask(task);
        }
        onlyPendingTasks.clear();
      }
    }
  }

  public void queueTask(final ITask task)
  {
    synchronized (LOCK)
    {
      final int priority = task.getPriority().getValue();
      // The priority must be one of the enum values; its negation is the queue key.
      final List queue = (List) queues.get(-priority);
      queue.add(task);
    }
  }

  public void queueTaskAfter(final ITask task, final long ms)
  {
    synchronized (LOCK)
    {
      // Example: ms = 500 at time 10000 asks for slot 10500.
      this.scheduleAt(task, System.currentTimeMillis() + ms);
    }
  }

  /**
   * Does the scheduling.
   * @param task assigned job.
   * @param time time-value of scheduling.
   */
  private void scheduleAt(final ITask task, final long time)
  {
    // Each ms slot holds one task. A newer task with higher priority takes an occupied slot and
    // pushes the older one to the next slot, recursively. Otherwise the newer task moves on.
    // Example: Normal holds 100 and High asks for 100; High gets 100 and Normal moves to 101.
    long sTime = time;
    while (scheduleMap.containsKey(sTime))
    {
      final ITask schedTask = (ITask) scheduleMap.get(sTime);
      if (task.getPriority().getValue() > schedTask.getPriority().getValue())
      {
        // remove the registered task with lower priority
        scheduleMap.remove(sTime);
        // register the lower one again at the next slot
        scheduleAt(schedTask, sTime + 1);

        // Do not increase sTime because we removed an entry and
        // is free. Try to reserve with this sTime-value
      }
      else
      {
        // increase sTime because we cannot reserve the same slot
        // as the other job which is added at first
        sTime++;
      }
    }

    // Now we can reserve the sTime-value
    scheduleMap.put(sTime, task);
  }

  /**
   * Makes matching delayed tasks run now. Matching is by exact class, so subclasses are not
   * included.
   */
  public void cancelWaitingForTaskGroup(final Class taskclass)
  {
    synchronized (LOCK)
    {
      for (final long key : scheduleMap.keys())
      {
        final ITask task = (ITask) scheduleMap.get(key);
        if (task.getClass().equals(taskclass))
        {
          scheduleMap.remove(key);
          this.queueTask(task);
        }
      }
    }
  }

  /**
   * Cancels and drops matching delayed tasks only; tasks already in a queue are left alone.
   */
  public void cancelTasksForTaskGroup(final Class taskclass)
  {
    synchronized (LOCK)
    {
      for (final long key : scheduleMap.keys())
      {
        final ITask task = (ITask) scheduleMap.get(key);
        if (task.getClass().equals(taskclass))
        {
          scheduleMap.remove(key);
          task.cancel();
        }
      }
    }
  }

  /**
   * Ist diese Aufgaben-Verwaltung gerade vollstaendig ausgelastet.
   * @return true, wenn sie gerade NICHT beschaeftigt ist.
   */
  public boolean isEmpty()
  {
    // Busy if a task is running, any queue has entries, or anything is still scheduled.
    synchronized (LOCK)
    {
      if (currentTask != null)
      {
        return false;
      }
      else
      {
        final Iterator iqueues = queues.keySet().iterator();
        List queue;
        while (iqueues.hasNext())
        {
          queue = (List) queues.get(iqueues.next());
          if (queue != null && !queue.isEmpty())
          {
            return false;
          }
        }
      }
      return scheduleMap.isEmpty();
    }
  }

}

package de.zalbenex.common.java5.utils.scheduleddate;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Type safe and convenience class to store a ScheduledDate
 */
public class ScheduledDate extends Date implements Serializable
{
  private static final Logger logger = Logger
      .getLogger(ScheduledDate.class);

  /**
   * The current local resource bundle depending of the default locale
   */
  static final ResourceBundle bundle =
      ResourceBundle
          .getBundle("de.zalbenex.common.java5.utils.scheduleddate.scheduleddate",
              Locale.getDefault());

  /**
   * This enumeration defines all supported scheduling types
   */
  public enum SchedulingType
  {
    /**
     * Display names are read from the bundle when the enum is initialised and stay fixed for the
     * life of the class.
     */
    MONTHLY_SCHEDULED(ScheduledDate.bundle.getString("scheduling.monthly")),
    WEEKLY_SCHEDULED(ScheduledDate.bundle.getString("scheduling.weekly")),
    DAILY_SCHEDULED(ScheduledDate.bundle.getString("scheduling.daily")),
    ONCE_SCHEDULED(ScheduledDate.bundle.getString("scheduling.once"));

    private String name;



    private SchedulingType(String name)
    {
      this.name = name;
    }



    public final String getName()
    {
      return this.name;
    }

  }



  public ScheduledDate() {};



  public ScheduledDate(long scheduleTime)
  {
    this(new Date(scheduleTime));
  }



  public ScheduledDate(Date date)
  {
    super(date.getTime());

    Calendar cal = Calendar.getInstance();
    cal.setTime(this);
  }



  /**
   * Returns a new date one period later and leaves this instance unchanged; ONCE_SCHEDULED returns
   * an equal copy.
   */
  public ScheduledDate roll(SchedulingType scheduling)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(this);

    if (scheduling.equals(SchedulingType.MONTHLY_SCHEDULED))
    {
      // Calendar clamps to the end of a shorter month, e.g. 31 January rolls to 28 or 29 February.
      cal.add(Calendar.MONTH, 1);
    }
    else if (scheduling.equals(SchedulingType.WEEKLY_SCHEDULED))
    {
      // Adding days instead of milliseconds keeps the local time of day across daylight saving
      // changes.
      cal.add(Calendar.DAY_OF_YEAR, 7);
    }
    else if (scheduling.equals(SchedulingType.ONCE_SCHEDULED))
    {
      logger
          .debug("ScheduledDate.roll(...): We do not need to roll the date forward because this is a ONCE_SCHEDULED date.");
    }
    else if (scheduling.equals(SchedulingType.DAILY_SCHEDULED))
    {
      cal.add(Calendar.DAY_OF_YEAR, 1);
    }
    else
    {
      logger
          .error("ScheduledDate.roll(): Unknown scheduling type received: "
              + scheduling);

    }
    return new ScheduledDate(cal.getTime());
  }



  /**
   * Two scheduled dates are equal if they are of the same class and have the
   * same time.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }

    // Comparing class names means a subclass instance never equals a ScheduledDate even with the
    // same time.
    if (!getClass().getName().equals(obj.getClass().getName()))
    {
      return false;
    }

    ScheduledDate sd = (ScheduledDate)obj;

    /*
     * It must be enough that the times are the same.
     */
    if (sd.getTime() == this.getTime())
    {
      return true;
    }
    else
    {
      return false;
    }
  }



  /**
   * The hashCode method must also be overwritten
   */
  @Override
  public int hashCode()
  {
    // Date hashes only the millisecond time, which matches equals comparing only getTime().
    return super.hashCode();
  }
}

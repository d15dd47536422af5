package de.zalbenex.common.java5.utils.maintenancethreads;

/**
 * Periodically updates the status panel.
 *  
 */
public class MemoryInfoUpdaterThread extends AbstractPeriodicMaintenanceThread {

	/** This is were the heap-info is updated. */
	protected IMemoryUsageListener statusPanel;

	/**
	 * Creates the memory info updater thread with the given update period.
	 * 
	 * @param millisecondsPeriod
	 *            The period for the regular memory info update.
	 * @param statusBar :
	 *            This is the component that shows the status properties.
	 *            Please take a look at {@link IMemoryUsageListener}.
	 * @see AbstractPeriodicMaintenanceThread super-class for further information
	 *      on the periodic maintenance thread.
	 */
	public MemoryInfoUpdaterThread(final long millisecondsPeriod, IMemoryUsageListener statusBar) {
	    // The period is in milliseconds, as for the superclass. For example, ONE_MINUTE gives one
	    // memory update about every 60000 ms plus the time doWork() takes.
	    super(millisecondsPeriod);
        this.statusPanel = statusBar;
	}

    /**
     * Triggers the update of the memory values.
     * (non-Javadoc)
     * @see de.zalbenex.common.java5.utils.maintenancethreads.AbstractPeriodicMaintenanceThread#doWork()
     */
    @Override
    protected void doWork() {
        // A null listener is accepted here and skipped by the util, so the thread then only
        // sleeps.
        MemoryUpdaterUtil.updateMemoryInfo(statusPanel);
    }

	
	
}

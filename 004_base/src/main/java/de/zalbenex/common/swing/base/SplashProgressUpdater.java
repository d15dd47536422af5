package de.zalbenex.common.swing.base;

/**
 * This class is executed in the Event Dispatching Thread by javax.swing.SwingUtilities to update the bar showing the current progress of the Application
 * start. When the application has finished starting up the splash screen will be closed.
 */
final class SplashProgressUpdater implements Runnable
{
	private SplashScreen screen;

	private String message;


	/**
	 * Creates a new SplashProgressUpdater object
	 * 
	 * @param screen  the splash screen to be updated
	 */
	SplashProgressUpdater(SplashScreen screen)
	{
		this.screen = screen;
		this.message = null;
	}


	/**
	 * Sets the message shown in the progress bar.
	 * @param message text to be shown
	 */
	public final void setMessage(String message)
	{
		this.message = message;
	}


	/**
	 * When this method is invoked the SplashScreen is redrawn to show the current progress. After the number of steps necessary to start up the application has been reached, the splash screen is closed.
	 */
	public final void run()
	{
		// Each run counts one step. When the count reaches maxStopCounter, the close thread is
		// started; a second start throws IllegalThreadStateException, which is logged.
		this.screen.stopCounter++;
		this.screen.toFront();
		if (this.screen.progressBar != null && this.screen.showProgress)
		{
			this.screen.progressBar.setValue(this.screen.stopCounter);
			this.screen.progressBar.setString(this.message);
		}
		if (this.screen.stopCounter >= this.screen.maxStopCounter)
		{
			try
			{
				this.screen.closeThread.start();
			}
			catch (Exception ex)
			{
				SplashScreen.logger.error("Unexpected error occurred", ex);
			}
		}
	}
}

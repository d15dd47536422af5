package de.zalbenex.common.swing.base;

/**
 * Auxiliary class to close the splash screen.
 * This is done externally to the Event Dispatch
 * Queue.
 */
final class SplashScreenCloser implements Runnable
{
	private SplashScreen screen;


	/**
	 * Creates a new SplashScreenCloser object
	 * 
	 * @param screen  the splash screen to be closed
	 */
	SplashScreenCloser(SplashScreen screen)
	{
		this.screen = screen;
	}


	/**
	 * Closes the splash screen.
	 */
	public final void run()
	{
		// destroyed is set inside the lock, so a second run finds it already true.
		synchronized (SplashScreen.destroyed)
		{
			SplashScreen.destroyed = true;
			try
			{
				// Sleeps totalSteps milliseconds before disposing.
				Thread.sleep(this.screen.totalSteps);
			}
			catch (InterruptedException ex)
			{
				SplashScreen.logger.error("Unexpected error occurred", ex);
			}
			this.screen.setVisible(false);
			this.screen.dispose();
			
			// The instance and the closer are cleared, so a new splash screen can be created
			// afterwards.
			this.screen.setInstance(null);
			this.screen.setSplashScreenCloser(null);
		}
	}
}

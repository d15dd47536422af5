package de.zalbenex.common.swing.base;

final class DelayedProgressDialogFinisher extends Thread
{
	private ProgressBarDialog dialog;


	/**
	 * Constructor
	 * 
	 * @param dialog the progress dialog to be closed
	 */
	DelayedProgressDialogFinisher(ProgressBarDialog dialog)
	{
		this.dialog = dialog;
	}


	/**
	 * Run Method of this thread. Closes the Progress Dialog after one second.
	 */
	public final void run()
	{
		try
		{
			Thread.sleep(1000);
			this.dialog.frame.setVisible(false);
			CursorToolKit.stopWaitCursor(this.dialog.parentComponent);
			this.dialog.setProgressBarPercent(0.0f);//So stand die ProgressBar (=0%), waehrend der Dialog geschlossen wird
			this.dialog.setProgressBarCurrentValue(100);
			this.dialog.progressBar.setString(null);
			this.dialog.setIndeterminateProgressBar(false);
		}
		catch (InterruptedException intEx)
		{
			ProgressBarDialog.logger.error("Unexpected error occurred", intEx);
			CursorToolKit.stopWaitCursor(this.dialog.parentComponent);
		}
	}
}

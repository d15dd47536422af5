package de.zalbenex.common.swing.base;

final class ProgressDialogFinisher extends Thread
{
	private ProgressBarDialog dialog = null;


	/**
	 * Creates an instance of ProgressDialogFinisher
	 * @param dialog The ProgressDialog which has to be closed
	 */
	ProgressDialogFinisher(ProgressBarDialog dialog)
	{
		this.dialog = dialog;
	}


	/**
	 * The run-Method for this Thread. It closes the Progress-Dialog immediately.
	 */
	public final void run()
	{
		this.dialog.frame.setVisible(false);
		CursorToolKit.stopWaitCursor(this.dialog.parentComponent);
		this.dialog.setProgressBarPercent(0.0f);//So stand die ProgressBar (=0%), waehrend der Dialog geschlossen wird
		this.dialog.setProgressBarCurrentValue(100);
		this.dialog.progressBar.setString(null);
		this.dialog.setIndeterminateProgressBar(false);
	}
}

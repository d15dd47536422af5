/*
 * Makes the progress dialog's frame visible when run and does nothing else.
 */
package de.zalbenex.common.swing.base;

final class ProgressDialogShower implements Runnable
{
	private ProgressBarDialog dialog = null;


	ProgressDialogShower(ProgressBarDialog dialog)
	{
		this.dialog = dialog;
	}


	public final void run()
	{
		this.dialog.frame.setVisible(true);
	}
}

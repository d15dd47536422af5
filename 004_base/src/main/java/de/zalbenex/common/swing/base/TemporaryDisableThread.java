package de.zalbenex.common.swing.base;

import javax.swing.JCheckBox;

/**
 * This class implements the thread that is responsible to disable both checkBoxes for 3 seconds
 */
final class TemporaryDisableThread extends Thread
{
	private JTristateCheckBox box;
	private JCheckBox checkBox;


	/**
	 * TemporaryDisableThread constructor.
	 * 
	 * @param   box                the {@link JTristateCheckBox} to be disabled.
	 * @param   checkBox           the {@link javax.swing.JCheckBox} to be disabled.
	 */
	TemporaryDisableThread(final JTristateCheckBox box, final JCheckBox checkBox)
	{
		this.box = box;
		this.checkBox = checkBox;
	}


	/**
     * Disables all checkboxes for three seconds.
     * 
	 * @see java.lang.Thread#run()
	 */
	public final void run()
	{
		try
		{
			// Beide deaktivieren
            this.box.setEnabled(false); //the tristate checkBox
            this.checkBox.setEnabled(false); //the classic (jdk) checkbox
			Thread.sleep(3000L);
			// Wieder aktivieren
			this.box.setEnabled(true); //the tristate checkBox
            this.checkBox.setEnabled(true); //the classic (jdk) checkbox
			
		}
		catch (InterruptedException intEx)
		{
			JTristateCheckBox.logger.error("DemoProgram.main(...): ", intEx);
		}
	}
}

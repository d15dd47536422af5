package de.zalbenex.common.swing.base.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represent the cancel button listener.<br>
 * <br>
 * Dispatches the events to the corresponding controller method.
 */
final class CancelButtonListener implements ActionListener
{
	/**
	 * The listener holds its controller until it is removed from the button in
	 * AbstractWizardPageController.dispose().
	 */
	private AbstractWizardPageController controller;

	/**
	 * Creates a new exit button listener.<br>
	 * 
	 * @param controller
	 *        corresponding wizard page controller instance registered at the button
	 */
	CancelButtonListener(AbstractWizardPageController controller)
	{
		this.controller = controller;
	}

	/**
	 * @see AbstractWizardPageController#pressedCancelButton()
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// The listener only forwards the event. Closing the dialog is left entirely to the
		// controller's cancel hook.
		controller.pressedCancelButton();
	}
}

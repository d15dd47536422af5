package de.zalbenex.common.swing.base.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represent the back button listener.<br>
 * <br>
 * Dispatches the events to the controller's method.
 */
final class BackButtonListener implements ActionListener
{
    /**
     * The listener holds its controller until it is removed from the button in
     * AbstractWizardPageController.dispose().
     */
    private AbstractWizardPageController controller;

    /**
     * Initializes a new backward button listener instance. 
     * 
     * @param controller corresponding wizard page controller instance registered at the button
     */
    BackButtonListener(AbstractWizardPageController controller)
    {
        this.controller = controller;
    }

    /**
     * @see AbstractWizardPageController#pressedBackButton()
     */
    public final void actionPerformed( ActionEvent e )
    {
        // The listener only forwards the event to the controller. Any navigation on the back
        // button is the controller's own job.
        controller.pressedBackButton();
    }
}

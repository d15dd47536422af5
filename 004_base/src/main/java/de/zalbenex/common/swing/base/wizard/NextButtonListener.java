package de.zalbenex.common.swing.base.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represent the next button listener.<br>
 * <br>
 * Dispatches the events to the corresponding controller method.
 */
final class NextButtonListener implements ActionListener
{
    /**
     * The listener holds its controller until it is removed from the button in
     * AbstractWizardPageController.dispose().
     */
    private AbstractWizardPageController controller;

    /**
     * Creates a new forward button listener.<br>
     * 
     * @param controller corresponding wizard page controller instance registered at the button
     */
    NextButtonListener(AbstractWizardPageController controller)
    {
        this.controller = controller;
    }

    /**
     * @see AbstractWizardPageController#pressedNextButton()
     */
    public final void actionPerformed(ActionEvent e)
    {
        // The same button also serves as the finish button when the panel uses useFinish, so this
        // hook has to handle both cases.
        controller.pressedNextButton();
    }
}

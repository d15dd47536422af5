package de.zalbenex.common.swing.base.wizard;

import java.awt.event.ActionListener;

import javax.swing.event.AncestorListener;

/**
 * Represents the controller for a single wizard page.
 */
public abstract class AbstractWizardPageController
{
    protected AbstractWizardPagePanel panel;

    private ActionListener backButtonListener;
    private ActionListener nextButtonListener;
    private ActionListener cancelButtonListener;
    private AncestorListener ancestorListener;

    /**
     * Returns the wizard page panel.
     * 
     * @return Wizardpage panel instance
     */
    public AbstractWizardPagePanel getPanel()
    {
        return panel;
    }

    /**
     * Initializes the instance.
     */
    public void init()
    {
        // The panel must be created and initialised before the listeners are attached, because the
        // buttons only exist after panel.init() has run.
        panel = createWizardPagePanel();
        panel.init();
        // Called once after the panel is built so that subclasses can set the initial enabled
        // state of the buttons.
        panel.updateEnableState();

        backButtonListener = new BackButtonListener(this);
        panel.getBackButton().addActionListener(backButtonListener);
        nextButtonListener = new NextButtonListener(this);
        panel.getNextButton().addActionListener(nextButtonListener);
        cancelButtonListener = new CancelButtonListener(this);
        panel.getCancelButton().addActionListener(cancelButtonListener);

        // The ancestor listener calls wasSetVisible() whenever the panel is added under a visible
        // ancestor, for example when the dialog holding it is shown.
        ancestorListener = new AncestorAddedListener(this);
        panel.addAncestorListener(ancestorListener);
    }

    /**
     * Empty implementation as default.
     */
    public void wasSetVisible()
    {
        // default implementation for standard wizard controllers
    }

    /**
     * Creates the panel of the wizard page controller.
     * 
     * @return Wizard page panel
     */
    protected abstract AbstractWizardPagePanel createWizardPagePanel();
   
    /**
     * Determines the name of the wizard page.
     * 
     * @return Name of wizard page
     */
    public abstract String getPageName();
    
    /**
     * Hook method which will be called when the "Back" button was pressed.
     */
    public abstract void pressedBackButton();

    /**
     * Hook method which will be called when the "Next" button was pressed.
     */
    public abstract void pressedNextButton();

    /**
     * Hook method which will be called when the "Cancel" button was pressed.
     */
    public abstract void pressedCancelButton();
    
    /**
     * Removes every listener this controller registered and then disposes the panel. A second call
     * returns at once because the panel is null by then. This must run before the panel's own
     * dispose() clears its button references; otherwise the getters would return null.
     */
    public void dispose()
    {
        // A controller whose init() never ran has nothing to release.
        if( panel == null )
        {
            return;
        }
        if( backButtonListener != null )
        {
            panel.getBackButton().removeActionListener( backButtonListener );
            backButtonListener = null;
        }
        if( nextButtonListener != null )
        {
            panel.getNextButton().removeActionListener( nextButtonListener );
            nextButtonListener = null;
        }
        if( cancelButtonListener != null )
        {
            panel.getCancelButton().removeActionListener( cancelButtonListener );
            cancelButtonListener = null;
        }
        if( ancestorListener != null )
        {
            panel.removeAncestorListener( ancestorListener );
            ancestorListener = null;
        }
        // The panel is disposed only after its buttons are no longer needed to unregister the
        // listeners.
        panel.dispose();
        panel = null;
    }
}

package de.zalbenex.common.swing.base.wizard;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * This listener will be added to the wizard page panel to get notified if the page is placed visible in the
 * dialog.
 */
final class AncestorAddedListener implements AncestorListener
{
    private AbstractWizardPageController controller;

    AncestorAddedListener(AbstractWizardPageController controller)
    {
        this.controller = controller;
    }

    /**
     * With CardLayout, every card shares the dialog as its ancestor, so this may fire when the
     * dialog is shown rather than when a single card is switched to.
     */
    public final void ancestorAdded(AncestorEvent event)
    {
        controller.wasSetVisible();
    }
    
    /**
     * Moving or removing an ancestor carries no meaning for a wizard page, so both events are
     * ignored.
     */
    public final void ancestorMoved(AncestorEvent event)
    {
        // nothing to do
    }

    public final void ancestorRemoved(AncestorEvent event)
    {
        // nothing to do
    }
}

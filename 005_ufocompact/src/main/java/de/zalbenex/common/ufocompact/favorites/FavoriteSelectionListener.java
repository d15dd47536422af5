/*
 * Schedules UpdateEnableStateRunnable through InvocationUtility.invokeASAP on each selection
 * change in the favorites table, so the dialog's enable state follows the selection.
 */
package de.zalbenex.common.ufocompact.favorites;

import de.zalbenex.common.swing.base.InvocationUtility;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FavoriteSelectionListener implements ListSelectionListener {

    /**
     * UpdateEnableStateRunnable reads this field to reach the dialog.
     */
    final FavoriteManagementController controller;

    FavoriteSelectionListener(FavoriteManagementController controller) {
        this.controller = controller;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {

        InvocationUtility.invokeASAP(new UpdateEnableStateRunnable(this));
    }

}

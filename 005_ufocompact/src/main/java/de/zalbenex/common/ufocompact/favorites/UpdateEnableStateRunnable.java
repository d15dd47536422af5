/*
 * Refreshes the dialog's enable state; FavoriteSelectionListener queues it on each selection
 * change.
 */
package de.zalbenex.common.ufocompact.favorites;

final class UpdateEnableStateRunnable implements Runnable {

    private FavoriteSelectionListener parent;

    UpdateEnableStateRunnable(FavoriteSelectionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.controller.dialog.updateEnableState();
    }

}

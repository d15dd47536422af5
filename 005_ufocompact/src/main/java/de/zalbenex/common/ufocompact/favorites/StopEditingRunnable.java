package de.zalbenex.common.ufocompact.favorites;

/**
 * Commits the cell edit, then applies the filter to the table again.
 */
final class StopEditingRunnable implements Runnable {

    private KeyTypedAdapter parent;

    StopEditingRunnable(KeyTypedAdapter parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.controller.dialog.stopCellEditing();

        FavoriteManagementController.applyFilter(parent.controller);
    }
}

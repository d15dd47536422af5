package de.zalbenex.common.ufocompact.favorites;

/**
 * Commits the cell edit, then reloads the table from the stored favorites.
 */
final class StopEditingRunnable implements Runnable {

    private KeyTypedAdapter parent;

    StopEditingRunnable(KeyTypedAdapter parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.controller.dialog.stopCellEditing();

        FavoriteManagementController.reloadTable(parent.controller);
    }
}

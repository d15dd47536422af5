/*
 * Queues StopEditingRunnable with EventQueue.invokeLater for each typed key, so editing stops and
 * the table filter is applied again.
 */
package de.zalbenex.common.ufocompact.favorites;

import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyTypedAdapter extends KeyAdapter {

    /**
     * StopEditingRunnable reads this field to reach the dialog.
     */
    final FavoriteManagementController controller;

    KeyTypedAdapter(FavoriteManagementController controller) {
        this.controller = controller;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        // defer until the typed key has been processed
        EventQueue.invokeLater(new StopEditingRunnable(this));
    }
}

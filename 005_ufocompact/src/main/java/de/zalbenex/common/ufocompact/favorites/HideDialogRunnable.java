/*
 * Hides the favorites dialog; DisconnectWaitRunnable queues it from its finally block.
 */
package de.zalbenex.common.ufocompact.favorites;

final class HideDialogRunnable implements Runnable {

    private DisconnectWaitRunnable parent;

    HideDialogRunnable(DisconnectWaitRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.controller.dialog.setVisible(false);
    }
}

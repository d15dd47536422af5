package de.zalbenex.common.swing.base;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * A MouseListener used to show popup menus.
 */
public class PopupMenuShower extends MouseAdapter {

    /**
     * The popup menu to be shown.
     */
    private final JPopupMenu popupMenu;

    /**
     * Constructs a new instance of this class.
     *
     * @param popupMenu The popup menu to be shown.
     */
    public PopupMenuShower(final JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /**
     * Shows the popup menu if the mouse event is a popup trigger.
     *
     * @param event The mouse event.
     */
    private void showPopupIfTriggered(final MouseEvent event) {
        // Checked on both press and release because platforms differ on which event is the popup
        // trigger.
        if (event.isPopupTrigger()) {
            try {
                // Records the click position before showing, so actions of the menu can read where
                // it was opened.
                if (popupMenu instanceof PopupMenuWithPosition) {
                    ((PopupMenuWithPosition)popupMenu).setMousePosition(event);
                }
                final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                final Dimension menuSize = popupMenu.getPreferredSize();
                final Point locationOnComponent = event.getComponent().getLocationOnScreen();
                // Clamps the popup so it stays on screen. With the component at screen x 100,
                // screen width 1920 and menu width 200, x is held between -100 and 1620.
                final int x = Math.max(-locationOnComponent.x, Math.min(event.getX(), screenSize.width - locationOnComponent.x - menuSize.width));
                final int y = Math.max(-locationOnComponent.y, Math.min(event.getY(), screenSize.height - locationOnComponent.y - menuSize.height));
                popupMenu.show(event.getComponent(), x, y);
            } catch (IllegalComponentStateException e) {
                // Expected exception that may happen when the component is not visible.
            }
        }
    }
}

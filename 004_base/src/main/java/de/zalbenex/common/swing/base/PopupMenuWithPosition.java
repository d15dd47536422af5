package de.zalbenex.common.swing.base;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Extended JPopupMenu that is aware of the position of the last mouse click, so
 * that actions could work with the last mouse position.
 */
public class PopupMenuWithPosition extends JPopupMenu {

    /**
     * The x coordinate of the last mouse position, relative to the event's component.
     */
    protected int mouseX = 0;
    /**
     * The y coordinate of the last mouse position, relative to the event's component.
     */
    protected int mouseY = 0;
    
    public PopupMenuWithPosition() {
        super();
    }
    
    public PopupMenuWithPosition(String name) {
        super(name);
    }

    /**
     * Coordinates are relative to the event's component, not to the screen or the popup.
     */
    public void setMousePosition(final MouseEvent event) {
        mouseX = event.getX();
        mouseY = event.getY();
    }

    /**
     * Returns a new Point each time, so callers cannot change the stored position through it.
     */
    public Point getLastMousePosition() {
        return new Point(mouseX, mouseY);
    }
}

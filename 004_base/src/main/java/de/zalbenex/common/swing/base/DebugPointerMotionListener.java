package de.zalbenex.common.swing.base;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * This listener is attached to the glass pane and listens for mouse movement events on top of the GUI.
 */
final class DebugPointerMotionListener extends MouseMotionAdapter
{
	private GUIDebugGlassPane pane;


	/**
	 * Creates an instance of <code>DebugPointerMotionListener</code> for the given debug pane.
	 * 
	 * @param pane
	 *      GUIDebugGlassPane: pane displayed over the GUI
	 */
	DebugPointerMotionListener(GUIDebugGlassPane pane)
	{
		this.pane = pane;
	}


	/**
	 * Sets the current mouse position from the event and propagates a repaint request to the glass pane.
	 * 
	 * @param e
	 *      MouseEvent: mouse event maintaining new position of mouse
	 */
	public final void mouseMoved(MouseEvent e)
	{
		// A copy of the event point is stored, so later changes to the event's point do not alter
		// it.
		this.pane.mousePosition = new Point(e.getPoint());
		this.pane.repaint();
	}
}

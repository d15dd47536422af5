package de.zalbenex.common.swing.base;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This mouse listener is attached to the glass pane to handle mouse clicks on the GUI debugging glass pane.
 */
final class DebugGlassPaneClickListener extends MouseAdapter
{
	private GUIDebugGlassPane pane;


	/**
	 * Creates a new <code>DebugGlassPaneClickListener</code> for the given pane.
	 * 
	 * @param pane
	 *      GUIDebugGlassPane: glass pane installed over any GUI
	 */
	DebugGlassPaneClickListener(GUIDebugGlassPane pane)
	{
		this.pane = pane;
	}


	/**
	 * Clicking on the glass pane hides it again.
	 * 
	 * @param e
	 *      MouseEvent: event of the click on the glass pane
	 */
	public final void mouseClicked(MouseEvent e)
	{
		// Any click hides the debug pane.
		this.pane.setVisible(false);
	}
}

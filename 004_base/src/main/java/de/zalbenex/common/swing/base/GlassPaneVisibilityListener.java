package de.zalbenex.common.swing.base;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * <p>
 * This component listener is attached to the glass pane to ensure that it never gets hidden while the sheet is
 * attached.
 * </p>
 */
final class GlassPaneVisibilityListener implements ComponentListener
{
	/**
	 * Only the glass pane of this frame is made visible again.
	 */
	private AnimatedSheetableJFrame frame;


	/**
	 * Constructor that creates a new <code>GlassPaneVisibilityListener</code> for the given frame.
	 * 
	 * @param frame
	 *      AnimatedSheetableJFrame: frame the listener gets attached to
	 */
	GlassPaneVisibilityListener(AnimatedSheetableJFrame frame)
	{
		this.frame = frame;
	}


	public final void componentResized(ComponentEvent evt) {}


	public final void componentMoved(ComponentEvent evt) {}


	public final void componentShown(ComponentEvent evt) {}


	/**
	 * Makes the glass pane visible again as soon as it gets hidden.
	 */
	public final void componentHidden(ComponentEvent evt)
	{
		this.frame.getGlassPane().setVisible(true);
	}
}

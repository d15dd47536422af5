/*
 * Keeps a desktop pane at least as large as the area its internal frames cover, so an enclosing
 * scroll pane can reach every frame. Size is recomputed only when a drag or resize ends. During a
 * drag, negative coordinates are clamped to zero. The recomputation needs the desktop to sit in a
 * JViewport inside a JScrollPane; otherwise it does nothing.
 */
package de.zalbenex.common.swing.base;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Desktop Manager, der die Groesse des Desktops an die Lage der internen Frames anpasst.
 */
final class IntelligentDesktopManager extends DefaultDesktopManager
{
	private static final long serialVersionUID = 1L;

	private final IntelligentDesktopPane desktop;


	/**
	 * Constructor, da muss der Desktop als Parameter uebergeben werden.
	 */
	public IntelligentDesktopManager(IntelligentDesktopPane desktop)
	{
		this.desktop = desktop;
	}


	/**
	 * @see javax.swing.DefaultDesktopManager :: endResizingFrame()
	 */
	public final void endResizingFrame(JComponent f)
	{
		super.endResizingFrame(f);
		updateDesktopBounds();
	}


	public final void dragFrame(JComponent f, int newX, int newY)
	{
		// Clamps each coordinate at zero so a frame cannot leave the top or left edge, which
		// scrolling cannot reach; for example newX -15 becomes 0.
		super.dragFrame(f, newX < 0 ? 0 : newX, newY < 0 ? 0 : newY);
	}


	/**
	 * @see javax.swing.DefaultDesktopManager :: endDraggingFrame()
	 */
	public final void endDraggingFrame(JComponent f)
	{
		super.endDraggingFrame(f);
		updateDesktopBounds();
	}


	/**
	 * Returns null unless the desktop's parent is a JViewport whose own parent is a JScrollPane.
	 */
	private JScrollPane findScrollPane()
	{
		Container c = this.desktop.getParent();

		if (c instanceof JViewport)
		{
			JViewport viewport = (JViewport)c;
			if (viewport.getParent() instanceof JScrollPane)
			{
				return (JScrollPane)viewport.getParent();
			}
		}
		return null;
	}


	/**
	 * Setzt die Groesse des Desktops so, dass alle Frames in der umgebenden ScrollPane erreichbar sind.
	 */
	protected final void updateDesktopBounds()
	{
		int maxX = 0;
		int maxY = 0;
		JScrollPane scrollPane = findScrollPane();
		IntelligentDesktopPane desktop = this.desktop;
		JScrollPane sp = findScrollPane();
		Insets insets = sp == null || sp.getBorder() == null ? new Insets(0, 0, 0, 0) : (findScrollPane().getBorder()).getBorderInsets(sp);

		// Without a scroll pane the method returns before changing any size.
		if (scrollPane == null)
			return;

		JInternalFrame[] frames = desktop.getAllFrames();

		// maxX and maxY end as the farthest right and bottom frame edges; a frame at x 300 with
		// width 200 gives 500.
		for (int i = 0; i < frames.length; i++)
		{
			if ((frames[i].getX() + frames[i].getWidth()) > maxX)
				maxX = frames[i].getX() + frames[i].getWidth();
			if ((frames[i].getY() + frames[i].getHeight()) > maxY)
				maxY = frames[i].getY() + frames[i].getHeight();
		}

		Rectangle rect = scrollPane.getVisibleRect();
		Dimension dim = rect.getSize();

		if (scrollPane.getBorder() != null)
		{
			Insets i = insets;
			dim.setSize(dim.getWidth() - i.left - i.right, dim.getHeight() - i.top - i.bottom);
		}

		// When the frames fit, the visible size minus 20 is used instead: visible width 804 less
		// 2-pixel border insets on each side is 800, so frames ending at 500 give maxX 780.
		if (maxX <= dim.getWidth())
			maxX = (int)dim.getWidth() - 20;
		if (maxY <= dim.getHeight())
			maxY = (int)dim.getHeight() - 20;

		// Minimum, maximum and preferred size get the same value, and validate then lays out the
		// scroll pane with it.
		dim = new Dimension(maxX, maxY);
		desktop.setMinimumSize(dim);
		desktop.setMaximumSize(dim);
		desktop.setPreferredSize(dim);
		scrollPane.invalidate();
		scrollPane.validate();
	}
}

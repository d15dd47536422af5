package de.zalbenex.common.swing.base;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <p>
 * This panel renders a snapshot of an entire component and paints the lower slice of that snapshot.
 * </p>
 */
final class ComponentSnapshotPanel extends JPanel
{
	/**
	 * The same Dimension is returned as preferred, minimum and maximum size, so setHeight changes
	 * all three at once.
	 */
	private final Dimension size = new Dimension(1, 1);

	private JComponent source;

	private BufferedImage snapshot;


	/**
	 * Constructor that creates an empty snapshot panel.
	 */
	public ComponentSnapshotPanel()
	{
		setOpaque(true);
	}


	/**
	 * Captures a snapshot image for the given component.
	 * 
	 * @param component
	 *      JComponent: component to be captured
	 */
	public final void captureComponent(JComponent component)
	{
		this.source = component;
		this.size.width = component.getWidth();
		this.snapshot = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage(component.getWidth(), component.getHeight());
		// The component is painted once here, so later changes to it do not show until it is
		// captured again.
		component.paint((Graphics2D)this.snapshot.getGraphics());
	}


	/**
	 * Modifies the height of the panel.
	 * 
	 * @param newHeight
	 *      int: new height to set
	 */
	public final void setHeight(int newHeight)
	{
		this.size.height = newHeight;
		setSize(this.size);
	}


	public final Dimension getPreferredSize()
	{
		return this.size;
	}


	public final Dimension getMinimumSize()
	{
		return this.size;
	}


	public final Dimension getMaximumSize()
	{
		return this.size;
	}


	/**
	 * Paints the lowest part of the snapshot, as high as the panel, at the point 0,0.
	 * 
	 * @param g
	 *      Graphics: graphics context to paint into
	 */
	public final void paint(Graphics g)
	{
		g.drawImage(this.snapshot.getSubimage(0, this.snapshot.getHeight() - this.size.height, this.source.getWidth(), this.size.height), 0, 0, this);
	}
}

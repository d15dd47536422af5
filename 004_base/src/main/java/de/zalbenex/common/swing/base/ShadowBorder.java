package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * This class implements the custom border for the error message sheet - a two pixel black shadow on the right and at the bottom
 */
final class ShadowBorder extends AbstractBorder
{
	private final int sideThickness;

	private final int bottomThickness;

	private final Insets insets;


	/**
	 * Creates a new ShadowBorder; the shadow is always two pixels thick.
	 * 
	 * @param sideThickness requested size of the side shadow (not used)
	 * @param bottomThickness requested size of the bottom shadow (not used)
	 */
	public ShadowBorder(final int sideThickness, final int bottomThickness)
	{
		this.sideThickness = 2;
		this.bottomThickness = 2;
		this.insets = new Insets(0, 0, this.sideThickness, this.bottomThickness);
	}


	/**
	 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
	 * @param c component the border belongs to
	 * @return The borderInsets value
	 */
	public final Insets getBorderInsets(Component c)
	{
		return this.insets;
	}


	/**
	 * @see javax.swing.border.AbstractBorder#paintBorder(Component, Graphics, int, int, int, int)
	 * @param c component the border is painted for
	 * @param g graphics context to paint into
	 * @param x x position of the border
	 * @param y y position of the border
	 * @param width width of the border
	 * @param height height of the border
	 */
	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(Color.black);
		g.translate(x, y);
		// The right strip starts bottomThickness down, and the bottom strip starts sideThickness
		// in, which leaves the top right and bottom left corners unshaded. Example: 100x50 fills x
		// 98 to 99 for y 2 to 49, and y 48 to 49 for x 2 to 99.
		g.fillRect(width - this.sideThickness, bottomThickness, this.sideThickness, height - this.bottomThickness);
		g.fillRect(this.sideThickness, height - this.bottomThickness, width - this.sideThickness, this.bottomThickness);
		// The translate is undone so that the shared Graphics keeps its origin.
		g.translate(-x, -y);
	}
}

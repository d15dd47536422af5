/*
 * Paints a background image repeated in tiles across the whole panel, and makes each component
 * added through these add methods non-opaque so the tiles show through behind it.
 */
package de.zalbenex.common.swing.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A JPanel which paints a tiled background image behind its transparent children.
 *
 */
@SuppressWarnings("serial")
public class ImagePanel extends JPanel {
	private final BufferedImage image;

	public ImagePanel(BufferedImage image) {
		super(new BorderLayout());
		this.image = image;
	}

	public void add(JComponent component) {
		add(component, null);
	}


	public void add(JComponent component, Object co) {
		component.setOpaque(false);
		// A scroll pane's viewport and its view paint their own backgrounds, so they are made
		// non-opaque too, or they would hide the image.
		if (component instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane)component;
			JViewport viewport = scrollPane.getViewport();
			viewport.setOpaque(false);

			Component view = viewport.getView();
			if (view instanceof JComponent) {
				((JComponent)view).setOpaque(false);
			}
		}
		super.add(component, co);
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		if (image != null) {
			Dimension size = getSize();
			int w = this.image.getWidth(null);
			int h = this.image.getHeight(null);
			// Tiles start at the top-left corner and step by the image size: a 250-pixel-wide
			// panel with a 100-pixel image draws at x 0, 100 and 200, and the last tile is
			// clipped.
			for (int x = 0; x < size.width; x += w) {
				for (int y = 0; y < size.height; y += h) {
					graphics.drawImage(this.image, x, y, null, null);
				}
			}
		}
	}
}

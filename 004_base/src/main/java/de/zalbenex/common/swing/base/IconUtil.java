package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * This is for all Icon operations.
 */
public final class IconUtil {
	/* (non-Javadoc)
	 * Defines new logger for this class... 
	 */
	static private final Logger logger = Logger.getLogger(IconUtil.class);
	/* (non-Javadoc)
	 * A self referencing singleton. 
	 */
	static private final IconUtil instance = new IconUtil();
	
	/**
	 * Private so that getInstance is the only way to get an IconUtil.
	 */
	private IconUtil() {
		super();
	}
	
	/**
	 * With this method one can access the singleton instance of this
	 * IconUtil.
	 * @return an instance of IconUtil
	 */
	static public IconUtil getInstance() {
		return IconUtil.instance;
	}
	
	/**
	 * Paints the given icon on a background filled with the given color.
	 * @param icon an icon 
	 * @param background the color of the background in the icon
	 * @return the new icon, or the given icon if painting failed
	 */
	public final Icon paintInBackground(Icon icon, Color background) {
		if (icon == null)
			throw new IllegalArgumentException("icon has not to be null");
		if (background == null)
			throw new IllegalArgumentException("color has not to be null");
		
		try {
			// The image keeps the icon's size and has an alpha channel, so the result matches the
			// original's dimensions.
			BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics2D = image.createGraphics();
			// The original drawing color is restored after filling, so the icon paints with the
			// graphics' default color.
			Color paintColor = graphics2D.getColor();
			graphics2D.setColor(background);
			graphics2D.setBackground(background);
			graphics2D.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
			graphics2D.setColor(paintColor);
			// A null component is passed; icons that need a component to paint may throw, which is
			// caught below.
			icon.paintIcon(null, graphics2D, 0, 0);
			return new ImageIcon(image);
		}
		catch (Exception e) {
			// On failure the original icon is returned unchanged rather than propagating the
			// error.
			logger.error("IconUtil.paintInBackground(...): Unable to paint icon in background!", e);
		}
		return icon;
	}
	
	/**
	 * This method gets an given icon and paints this icon into a new
	 * icon of size <code>size</code>. Also this method assures that
	 * this new image is centered.
	 * @param size size of new icon
	 * @param icon an icon to paint into the new icon 
	 * @return a new icon in size of <code>size</code> with the 
	 *         parameter <code>icon</code> inside it.
	 */
	public final Icon centerIconInNewIcon(Dimension size, Icon icon) {
		if (null == size)
			throw new IllegalArgumentException("size has to be not null");
		if (null == icon)
			throw new IllegalArgumentException("icon has to be not null");
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics2D = image.createGraphics();
		// Offsets center the icon, e.g. a 16x16 icon in a 24x24 size is drawn at (4, 4); an icon
		// larger than size gets negative offsets and is cropped.
		icon.paintIcon(null, graphics2D, (size.width - icon.getIconWidth())/2, (size.height - icon.getIconHeight())/2);
		return new ImageIcon(image);
	}
	
	/**
	 * This method is for creating new icons and inserting subelements
	 * into this new icons. You have to give the size of the new icons.
	 * Further specify you give a list of icons (see <code>icons</code>)
	 * and a list of points which describes the placement of these
	 * icons in the new icon (see <code>coordinates</code>).
	 * @param size the size of the new icon
	 * @param icons a list of icons to place in the new icons
	 * @param coordinates the coordinates of the icons in the 
	 *        contructed icon
	 * @return an icons of <code>size</code> with inserted icons at
	 *         <code>coordinates</code>
	 *         
	 * @see java.util.List
	 */
	public final Icon createIconAndInsertIcons(Dimension size, List icons, List coordinates) {
		if (null == size)
			throw new IllegalArgumentException("size has to be not null");
		// Icons and coordinates must be both null or both set; both null yields an empty
		// transparent icon of the given size.
		if ((icons == null) != (coordinates == null))
			throw new IllegalArgumentException("if icons is not null, coordinates has to be not null");
		// The lists are paired by position, so the i-th point places the i-th icon; equal sizes
		// keep both iterators in step.
		if (icons != null)
			if (icons.size() != coordinates.size())
				throw new IllegalArgumentException("icons and coordiantes have to contain the same numbe rof elements");
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics2D = image.createGraphics();
		if (icons != null) {
			Iterator iconsIterator = icons.iterator();
			Iterator coordinatesIterator = coordinates.iterator();
			while (iconsIterator.hasNext()) {
				Icon icon = (Icon)iconsIterator.next();
				Point point = (Point)coordinatesIterator.next();
				// Points are relative to the new icon's top-left corner; parts outside size are
				// clipped.
				icon.paintIcon(null, graphics2D, point.x, point.y);
			}
		}
		return new ImageIcon(image);
	}
}

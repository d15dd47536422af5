/*
 * Paints a JLabel turned a quarter turn, clockwise or counterclockwise. Text and icon are laid out
 * in a space whose width and height are swapped, and the Graphics is rotated before drawing.
 * getPreferredSize swaps the dimensions from BasicLabelUI to match. The icon either turns with the
 * text or is drawn upright. The layout rectangles and insets are static and shared by every
 * instance; paint resets them on each call.
 */
package de.zalbenex.common.swing.base;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A general purpose label UI. Add this UI to any plain label which should display it's
 * UI vertical. You can define the rotation direction.
 */
public class VerticalLabelUI extends BasicLabelUI {

    static {
        // Replaces the labelUI field inherited from BasicLabelUI with a counterclockwise instance.
        labelUI = new VerticalLabelUI(false, false);
    }

    private final boolean clockwise;

    private final boolean iconUnrotated;

    public VerticalLabelUI(final boolean clockwise, final boolean iconRotation) {
        super();
        this.clockwise = clockwise;
        // iconUnrotated set to true draws the icon in the rotated space, so it turns with the
        // text; false turns it back upright.
        this.iconUnrotated = iconRotation;
    }

    public Dimension getPreferredSize(final JComponent c) {
        final Dimension dim = super.getPreferredSize(c);
        // For example, a horizontal preferred size of 80 by 16 becomes 16 by 80.
        return new Dimension(dim.height, dim.width);
    }

    private static final Rectangle iconRect = new Rectangle();

    private static final Rectangle textRect = new Rectangle();

    private static final Rectangle viewRect = new Rectangle();

    private static Insets insets = new Insets(2, 2, 2, 2);

    public void paint(final Graphics g, final JComponent c) {
        final JLabel label = (JLabel) c;
        String text = label.getText();
        final Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) { return; }
        final FontMetrics fm = g.getFontMetrics();
        insets = c.getInsets(insets);
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        // The view is laid out in rotated space, so its height comes from the component's width
        // and its width from the component's height.
        viewRect.height = c.getWidth() - (insets.left + insets.right);
        viewRect.width = c.getHeight() - (insets.top + insets.bottom);
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        text = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);
        final Graphics2D g2 = (Graphics2D) g;
        final AffineTransform tr = g2.getTransform();
        // Clockwise, a rotated-space point (x, y) lands on screen at (width - y, x); for a label
        // 20 wide, (10, 5) lands at (15, 10), so the text reads top to bottom. Counterclockwise,
        // the point lands at (y, height - x), so the text reads bottom to top.
        if (this.clockwise) {
            g2.rotate(Math.PI / 2);
            g2.translate(0, -c.getWidth());
        } else {
            g2.rotate(-Math.PI / 2);
            g2.translate(-c.getHeight(), 0);
        }
        if (text != null) {
            final int textX = textRect.x;
            // Text is drawn at its baseline, so the ascent is added to the top of the text
            // rectangle.
            final int textY = textRect.y + fm.getAscent();

            if (label.isEnabled()) {
                paintEnabledText(label, g, text, textX, textY);
            } else {
                paintDisabledText(label, g, text, textX, textY);
            }
        }
        if (icon != null) {
            if (this.iconUnrotated == true) {
                icon.paintIcon(c, g, iconRect.x, iconRect.y);
            } else {
                if (this.clockwise) {
                    // This rotation and translation exactly undo the ones above, so the icon is
                    // painted in plain coordinates. Its x and y are swapped because iconRect was
                    // computed in rotated space.
                    g2.rotate(-Math.PI / 2);
                    g2.translate(-c.getWidth(), 0);
                } else {
                    g2.rotate(Math.PI / 2);
                    g2.translate(0, -c.getHeight());
                }
                icon.paintIcon(c, g, iconRect.y, iconRect.x);
            }
        }
        // Restores the original transform so that later painting on this Graphics is not rotated.
        g2.setTransform(tr);
    }
}

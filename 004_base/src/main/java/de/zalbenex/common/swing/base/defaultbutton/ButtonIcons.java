package de.zalbenex.common.swing.base.defaultbutton;

import javax.swing.ImageIcon;

/**
 * Java class to store the Big And Small button icons in one Object.
 */
final class ButtonIcons
{
    /**
     * Non-null when created through setButtonIconProperty.
     */
    private final ImageIcon smallIcon;
    /**
     * May be null. createButton then uses the small icon for BIG_ICON.
     */
    private final ImageIcon bigIcon;

    public ButtonIcons(final ImageIcon smallIcon, final ImageIcon bigIcon)
    {
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
    }

    public final ImageIcon getBigIcon()
    {
        return bigIcon;
    }

    public final ImageIcon getSmallIcon()
    {
        return smallIcon;
    }
}

package de.zalbenex.common.swing.base.defaultbutton;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * This class is meant to create default buttons.
 * Main purpose is to create buttons with the same icon style all the time preventing
 * from designing every button individually.
 * <p>
 * See the <code>*_BUTTON</code> constants declared below for the buttons already predefined.
 * The icons of a button type are set using the <code>setButtonIconProperty</code>.
 * The texts and tooltips are read from the de.zalbenex.common.swing.base.defaultbutton.defaultbutton
 * resource bundle for the locale set with <code>setLocale</code>.
 */
public final class DefaultButtonFactory
{
    /**
     * Static state below is shared by every caller. Nothing here synchronizes access, so configure
     * icons and locale before buttons are created.
     */
    private static final Logger logger = Logger.getLogger(DefaultButtonFactory.class);

    /**
     * These values are both the keys of iconsByButtonType and the cases of the switch in
     * createButton. Each must stay distinct, and a new type needs a matching case and bundle keys.
     */
    public static final int OK_BUTTON = 0;
    public static final int CANCEL_BUTTON = 1;
    public static final int CLOSE_BUTTON = 2;
    public static final int DELETE_BUTTON = 3;
    public static final int IMPORT_BUTTON = 4;
    public static final int EXPORT_BUTTON = 5;
    public static final int SELECT_BUTTON = 6;
    public static final int APPLY_BUTTON = 7;
    public static final int LOAD_BUTTON = 8;
    public static final int SAVE_BUTTON = 9;
    public static final int FORWARD_BUTTON = 10;
    public static final int BACK_BUTTON = 11;
    public static final int FINISH_BUTTON = 12;
    public static final int REMOVE_BUTTON = 13;
    public static final int START_BUTTON = 14;
    public static final int STOP_BUTTON = 15;
    public static final int SEARCH_BUTTON = 16;
    public static final int FILE_BROWSE_BUTTON = 17;

    /**
     * Stays null until setLocale is called. Until then createButton returns null instead of a
     * button.
     */
    private static Locale locale = null;
    /**
     * Keys are button type constants, autoboxed to Integer. Values are ButtonIcons.
     */
    private static final Map iconsByButtonType = new HashMap();
    /**
     * Reassigned on every createButton call from the current locale, so it always reflects the
     * last locale used.
     */
    private static ResourceBundle resourceBundle;

    /**
     * Defines the possible Icon size used for default buttons
     */
    public enum IconSize
    {
        /** The small implementation */
        SMALL_ICON,
        /** The big implementation */
        BIG_ICON
    }

    private DefaultButtonFactory()
    {
    }

    /**
     * Provides the icons for each button type
     *
     * @param buttonType This is one of the button types provided by this class
     *                   (see the <code>*_BUTTON</code> constants of this class)
     * @param smallIcon The icon for this button type. Must not be <code>null</code> !
     * @param bigIcon The icon for this button type. Setting this property is optional.
     */
    public static void setButtonIconProperty(final int buttonType,
                                             final ImageIcon smallIcon,
                                             final ImageIcon bigIcon)
    {
        // The small icon is required because createButton falls back to it when no big icon was
        // given.
        if(smallIcon == null) {
            final IllegalArgumentException e = new IllegalArgumentException("The icon parameter must not be null");
            logger.error("DefaultButtonFactory.setButtonIconProperty(...): Invalid parameter", e);
            throw e;
        }
        final ButtonIcons buttonIcons = new ButtonIcons(smallIcon, bigIcon);
        // Registering a type again replaces its earlier icons.
        iconsByButtonType.put(buttonType, buttonIcons);
    }

    /**
     * Sets the locale for this class
     *
     * @param newLocale the new locale to be used for this class
     */
    public static void setLocale(final Locale newLocale)
    {
        // A null locale is logged and ignored. The previously set locale, if any, stays in effect.
        if(newLocale == null)
        {
            logger.error("DefaultButtonFactory.setLocale(...): Locale is NULL");
            return;
        }
        locale = newLocale;
    }

    /**
     * Provides a new default JButton for the button type specified and the correct text
     * and tooltip text depending on the currently set Locale
     *
     * @param buttonType This is one of the button types provided by this class
     *                   (see the <code>*_BUTTON</code> constants of this class)
     * @param size The size to be used for the icon of the button
     * @return the new created <code>JButton</code>, or <code>null</code> if no locale has been set
     */
    public static JButton createButton(final int buttonType,
                                       final IconSize size)
    {
        final JButton button = new JButton();
        String text = null;
        String tooltip = null;
        final ButtonIcons buttonIcons;
        ImageIcon icon;

        // Returning null here means callers must check the result until a locale has been set.
        if(locale == null)
        {
            logger.error("Locale hasn't been set or is NULL! Set locale with 'setLocale(locale)'");
            return null;
        }
        // The bundle is loaded on every call, so a locale changed with setLocale applies to the
        // next button. getBundle throws MissingResourceException when no bundle matches the base
        // name.
        resourceBundle = ResourceBundle.getBundle("de.zalbenex.common.swing.base.defaultbutton.defaultbutton", locale);
        
        if(resourceBundle == null)
        {
            logger.error("Cannot create ResourceBundle for BaseName: " + "de.zalbenex.common.swing.base.defaultbutton.defaultbutton");
        }

        // A type without registered icons still gets a button, with text and tooltip but no icon.
        buttonIcons = (ButtonIcons) iconsByButtonType.get(buttonType);
        if(buttonIcons == null) {
            logger.warn("DefaultButtonFactory.createButton(...): There are no icons for the button type " + buttonType);
            icon = null;
        }
        else {
            // Switching on a null size throws NullPointerException before any case is reached.
            switch(size)
            {
                case SMALL_ICON: icon = buttonIcons.getSmallIcon();
                                 break;
                // Falls back to the small icon. That icon is non-null because
                // setButtonIconProperty rejects a null small icon.
                case BIG_ICON: if(buttonIcons.getBigIcon() == null) {
                                    logger.warn("DefaultButtonFactory.createButton(...): Requesting default button with big button icon, but this property wasn't set before! Using default icon...");
                                    icon = buttonIcons.getSmallIcon();
                               }
                               else {
                                    icon = buttonIcons.getBigIcon();
                               }
                               break;
                default: logger.error("DefaultButtonFactory.createButton(...): Invalid iconSizeToUse parameter: " + size);
                                   icon = null;
                                   break;
            }
        }
        
        // Each case reads two keys. getString throws MissingResourceException if a key is absent
        // from the bundle.
        switch(buttonType)
        {
                case OK_BUTTON:
                    text = resourceBundle.getString("defaultbutton.ok.text");
                    tooltip = resourceBundle.getString("defaultbutton.ok.tooltip");
                    break;
                case CANCEL_BUTTON:
                    text = resourceBundle.getString("defaultbutton.cancel.text");
                    tooltip = resourceBundle.getString("defaultbutton.cancel.tooltip");
                    break;
                case CLOSE_BUTTON:
                    text = resourceBundle.getString("defaultbutton.close.text");
                    tooltip = resourceBundle.getString("defaultbutton.close.tooltip");
                    break;
                case DELETE_BUTTON:
                    text = resourceBundle.getString("defaultbutton.delete.text");
                    tooltip = resourceBundle.getString("defaultbutton.delete.tooltip");
                    break;
                case IMPORT_BUTTON:
                    text = resourceBundle.getString("defaultbutton.import.text");
                    tooltip = resourceBundle.getString("defaultbutton.import.tooltip");
                    break;
                case EXPORT_BUTTON:
                    text = resourceBundle.getString("defaultbutton.export.text");
                    tooltip = resourceBundle.getString("defaultbutton.export.tooltip");
                    break;
                case SELECT_BUTTON:
                    text = resourceBundle.getString("defaultbutton.select.text");
                    tooltip = resourceBundle.getString("defaultbutton.select.tooltip");
                    break;
                case APPLY_BUTTON:
                    text = resourceBundle.getString("defaultbutton.apply.text");
                    tooltip = resourceBundle.getString("defaultbutton.apply.tooltip");
                    break;
                case LOAD_BUTTON:
                    text = resourceBundle.getString("defaultbutton.load.text");
                    tooltip = resourceBundle.getString("defaultbutton.load.tooltip");
                    break;
                case SAVE_BUTTON:
                    text = resourceBundle.getString("defaultbutton.save.text");
                    tooltip = resourceBundle.getString("defaultbutton.save.tooltip");
                    break;
                case FORWARD_BUTTON:
                    text = resourceBundle.getString("defaultbutton.forward.text");
                    tooltip = resourceBundle.getString("defaultbutton.forward.tooltip");
                    break;
                case BACK_BUTTON:
                    text = resourceBundle.getString("defaultbutton.back.text");
                    tooltip = resourceBundle.getString("defaultbutton.back.tooltip");
                    break;
                case FINISH_BUTTON:
                    text = resourceBundle.getString("defaultbutton.finish.text");
                    tooltip = resourceBundle.getString("defaultbutton.finish.tooltip");
                    break;
                case REMOVE_BUTTON:
                    text = resourceBundle.getString("defaultbutton.remove.text");
                    tooltip = resourceBundle.getString("defaultbutton.remove.tooltip");
                    break;
                case START_BUTTON:
                    text = resourceBundle.getString("defaultbutton.start.text");
                    tooltip = resourceBundle.getString("defaultbutton.start.tooltip");
                    break;
                case STOP_BUTTON:
                    text = resourceBundle.getString("defaultbutton.stop.text");
                    tooltip = resourceBundle.getString("defaultbutton.stop.tooltip");
                    break;
                case SEARCH_BUTTON:
                    text = resourceBundle.getString("defaultbutton.search.text");
                    tooltip = resourceBundle.getString("defaultbutton.search.tooltip");
                    break;
                case FILE_BROWSE_BUTTON:
                    text = resourceBundle.getString("defaultbutton.filebrowse.text");
                    tooltip = resourceBundle.getString("defaultbutton.filebrowse.tooltip");
                    break;
                // An unknown type leaves text and tooltip null. The button is still returned,
                // without a label.
                default:
                    logger.error("DefaultButtonFactory.createButton(...): Unknown ButtonType. Please see Class declarations.");
                    break;
        }
        
        // Reached for unregistered types and for invalid sizes. The button then keeps no icon.
        if(icon == null) {
            logger.error("No Icon has been specified for button type: " + buttonType);
        }
        else {
            button.setIcon(icon);
        }
        // Text and tooltip may be null here when the button type was unknown.
        button.setText(text);
        button.setToolTipText(tooltip);

        return button;
    }
}

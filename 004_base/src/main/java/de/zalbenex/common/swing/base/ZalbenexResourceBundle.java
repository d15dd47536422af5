package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * ZalbenexResourceBundle provides convenience functions for accessing the Java ResourceBundle object.
 * Especially for constructing JMenu and JButton items upon entries in a configuration file.
 *
 * All resource entries built from the same base key are grouped, for example, grouped for building up a button, or a menu.
 * This class is an extension of the function provided in the standard resources package.
 * The entries of a group are keyed by the base key followed by one of the *_SUFFIX constants, for example:
 * <pre>
 * ...
 * ButtonOff.name=Off
 * ButtonOff.mnemonic=O
 * ButtonOff.action=button_off
 * ButtonOff.tooltip=Switch Off
 * ButtonOff.icon=undo.gif
 * ...
 * MenuHelp.name=Help
 * MenuHelp.mnemonic=H
 * MenuHelp.icon=help.gif
 * ...
 * </pre>
 */
public final class ZalbenexResourceBundle {
    private static final Logger logger = Logger.getLogger(ZalbenexResourceBundle.class);

    public final static boolean VERBOSE = true;

    public final static String IMAGE_SUFFIX = ".image";
    public final static String ICON_SUFFIX = ".icon";
    public final static String NAME_SUFFIX = ".name";
    public final static String MNEMONIC_SUFFIX = ".mnemonic";
    public final static String ACTION_SUFFIX = ".action";
    public final static String ACCELERATOR_SUFFIX = ".accelerator";
    public final static String TOOLTIP_SUFFIX = ".tooltip";
    public final static String STYLE_SUFFIX = ".style";
    public final static String SIZE_SUFFIX = ".size";
    public final static String VALUES_SUFFIX = ".values";
    public final static String BACKGROUND_SUFFIX = ".background";
    public final static String FOREGROUND_SUFFIX = ".foreground";
    public final static String FONT_SUFFIX = ".font";
    public final static String DESCRIPTION_SUFFIX = ".description";
    public final static String FONT_BOLD_STRING = "BOLD";
    public final static String FONT_PLAIN_STRING = "PLAIN";
    public final static String FONT_ITALIC_STRING = "ITALIC";
    public final static String LIST_DELIMITER = "|";

    private final Map fontCache = new Hashtable();
    private static final Map bundleCache = new Hashtable();
    private final ResourceBundle resourceBundle;
    private final Locale locale;
    private final String bundleName;

    private static Map namedColors;

    static {
        // Keys are exact spellings used by getColor; note "darkgray" is all lower case while
        // "lightGray" is mixed case.
        namedColors = new HashMap();
        namedColors.put("black", Color.black);
        namedColors.put("blue", Color.blue);
        namedColors.put("cyan", Color.cyan);
        namedColors.put("darkgray", Color.darkGray);
        namedColors.put("gray", Color.gray);
        namedColors.put("green", Color.green);
        namedColors.put("lightGray", Color.lightGray);
        namedColors.put("orange", Color.orange);
        namedColors.put("pink", Color.pink);
        namedColors.put("red", Color.red);
        namedColors.put("white", Color.white);
        namedColors.put("yellow", Color.yellow);
    }

    /**
     * Returns the ZalbenexResourceBundle for the given base name and locale,
     * creating and caching it on first use.
     *
     * @param baseName - the base name of the resource bundle,
     *                 a fully qualified class name
     * @param base     - the locale for which the resource bundle is desired
     * @return a ZalbenexResourceBundle containing the locale-specific resources
     */
    public static ZalbenexResourceBundle createResourceBundle(String baseName, Locale base) {
        // The cache key joins base name and locale, e.g. "app.Labels" with Locale.GERMANY gives
        // "app.Labels_de_DE", so each base name and locale pair is loaded once and shared by every
        // later caller.
        final String bundle = baseName + "_" + base;
        // The get and the later put are separate calls, so two threads asking for a new key at the
        // same moment can both build a bundle; the one put last stays in the cache.
        ZalbenexResourceBundle cachedBundle = (ZalbenexResourceBundle) bundleCache.get(bundle);
        if (cachedBundle == null) {
            // A bundle missing for this base name throws MissingResourceException from here, and
            // nothing is cached in that case.
            final ResourceBundle res = ResourceBundle.getBundle(baseName, base);
            cachedBundle = new ZalbenexResourceBundle(bundle, res, base);
            bundleCache.put(bundle, cachedBundle);
        }
        return cachedBundle;
    }

    /**
     * Returns the ZalbenexResourceBundle for the given base name and the default locale.
     * Calling this method is equivalent to calling createResourceBundle(baseName, Locale.getDefault()).
     *
     * @param baseName - the base name of the resource bundle,
     *                 a fully qualified class name
     * @return a ZalbenexResourceBundle containing the locale-specific resources
     */
    public static ZalbenexResourceBundle createResourceBundle(String baseName) {
        return createResourceBundle(baseName, Locale.getDefault());
    }

    /**
     * Create a ZalbenexResourceBundle instance.
     *
     * @param name      the name of the bundle, used in log messages.
     * @param resBundle the bundle prepared for access.
     * @param l         the locale of the bundle.
     */
    private ZalbenexResourceBundle(String name, ResourceBundle resBundle, Locale l) {
        super();
        this.bundleName = name;
        this.resourceBundle = resBundle;
        this.locale = l;
    }

    /**
     * Returns the internal used ResourceBundle.
     *
     * @return the internal used ResourceBundle.
     */
    public final ResourceBundle getInternalResourceBundle() {
        return this.resourceBundle;
    }

    /**
     * Returns the string for the specified key.
     *
     * @param key the key for the desired string.
     * @return the string for the given key.
     */
    public final String getString(String key) {
        // A lookup failure never propagates from here: a null key, a missing key or a non-string
        // value each become a marker string, so callers always get a non-null result.
        String retval = null;
        RuntimeException re = null;
        try {
            retval = this.resourceBundle.getString(key);
        } catch (NullPointerException x) {
            retval = "<KEY_NULL>";
            re = x;
        } catch (MissingResourceException x) {
            // The marker text includes the key, e.g. "KEY_NOT_FOUND: ButtonOff.name", so a missing
            // entry shows up directly in the user interface.
            retval = "KEY_NOT_FOUND: " + key;
            re = x;
        } catch (ClassCastException x) {
            retval = "<CLASS_CAST>";
            re = x;
        }
        if (re != null) {
            final String s = "ZalbenexResourceBundle.getString: Bundle=" + this.bundleName + ", could not load entry " + key + ", I just return " + retval;
            // The short form goes to the error level and the full stack trace only to the debug
            // level.
            logger.error(s + ": " + re);
            logger.debug(s, re);
        }
        if (retval == null) {
            retval = "<NULL>";
        }
        return retval;
    }

    /**
     * Returns the string for the specified key.
     * If the resource bundle does not contain this key, the given defaultValue is returned.
     *
     * @param key          the key for the desired string.
     * @param defaultValue the value returned if the string could not be loaded.
     * @return the string for the given key, or defaultValue if not found.
     */
    public final String getStringWithDefault(String key, String defaultValue) {
        String retval = null;
        try {
            retval = this.resourceBundle.getString(key);
        } catch (Exception x) {
            retval = defaultValue;
        }
        return retval;
    }

    /**
     * Returns the resource (a string) for the given key. Will replace the placeholder values in the text.
     *
     * @param key     the key of the data.
     * @param objects the placeholder values.
     */
    public final String getMessageFormatText(String key, Object... objects) {
        // A missing key yields the "KEY_NOT_FOUND" marker, which is then formatted as the pattern
        // text itself.
        final String messageText = this.getString(key);
        // Uses the bundle locale, not the default locale, so numbers and dates in the placeholders
        // follow the bundle language.
        final MessageFormat messageFormat = new MessageFormat(messageText, this.getLocale());
        final StringBuffer buffer = new StringBuffer();
        messageFormat.format(objects, buffer, null);
        return buffer.toString();
    }

    /**
     * Returns the integer for the specified key.
     *
     * @param key the key for the desired integer.
     * @return a Integer object corresponding to the specified key.
     */
    public final Integer getInteger(String key) {
        final String data = this.getString(key);
        try {
            // Since getString never returns null, a missing key reaches here as marker text and
            // fails to parse. It is then reported as MissingResourceException; callers catch that
            // type, not NumberFormatException.
            return Integer.valueOf(data);
        } catch (NumberFormatException ne) {
            throw new MissingResourceException("resource is not a integer", "unknown", key);
        }
    }

    /**
     * Returns the icon for the specified key.
     *
     * @param key the key for the desired icon.
     * @return a Icon object corresponding to the specified key.
     */
    public final Icon getIcon(String key) {
        return this.getImageIcon(key + ICON_SUFFIX);
    }

    /**
     * Returns the image for the specified key.
     *
     * @param key the key for the desired image.
     * @return a Image object corresponding to the specified key.
     */
    public final Image getImage(String key) {
        Image image = null;
        final ImageIcon imageIcon = this.getImageIcon(key + IMAGE_SUFFIX);
        if (imageIcon != null) {
            image = imageIcon.getImage();
        }
        return image;
    }

    /**
     * Returns an icon for the specified key.
     * The key comes with a suffix (ICON_SUFFIX or IMAGE_SUFFIX).
     *
     * @param key specifies the desired icon.
     * @return a ImageIcon corresponding to the specified key,
     *         or null if the resource could not be found.
     */
    protected final ImageIcon getImageIcon(String key) {
        ImageIcon imageIcon = null;
        // getString never returns null, so the null check below always passes; a missing entry
        // ends up as a lookup of the marker text, which finds no resource and leaves the icon
        // null.
        final String name = this.getString(key);
        if (name != null) {
            // The file name is resolved through the system class loader against the class path,
            // e.g. "undo.gif" must sit at the class path root.
            final URL url = ClassLoader.getSystemResource(name);
            if (url != null) {
                imageIcon = new ImageIcon(url);
            }
        }
        return imageIcon;
    }

    /**
     * Returns the string for the specified key.
     *
     * @param key the key for the desired string.
     * @return the string for the given key.
     */
    public final String getToolTip(String key) {
        return this.getString(key + TOOLTIP_SUFFIX);
    }

    /**
     * Returns a string list for the specified key.
     *
     * @param key the key for the desired list.
     * @return a String array corresponding to the specified key, or null if there is none.
     */
    public final String[] getStringList(String key) {
        String[] list = null;
        final String entry = this.getStringWithDefault(key, null);
        if (entry != null) {
            // Empty tokens are skipped, so "a||b" gives the two entries "a" and "b", and an entry
            // of only "|" gives an empty array.
            final StringTokenizer stringTokenizer = new StringTokenizer(entry, LIST_DELIMITER);
            list = new String[stringTokenizer.countTokens()];
            int i = 0;
            while (stringTokenizer.hasMoreTokens()) {
                list[i++] = stringTokenizer.nextToken();
            }
        }
        return list;
    }

    /**
     * Returns a character for the specified key.
     *
     * @param key the key for the desired character.
     * @return a Character object corresponding to the specified key, or null if there is none.
     */
    public final Character getMnemonic(String key) {
        Character character = null;
        final String name = this.getStringWithDefault(key + MNEMONIC_SUFFIX, null);
        // Only the first character is used, e.g. "Off" gives 'O'. A missing entry gives no
        // mnemonic.
        if (name != null && !name.isEmpty()) {
            character = name.charAt(0);
        }
        return character;
    }

    /**
     * Returns a string for the specified key.
     *
     * @param key the key for the desired object.
     * @return a String object corresponding to the specified key.
     */
    public final String getAction(String key) {
        return this.getString(key + ACTION_SUFFIX);
    }

    /**
     * Returns a accelerator for the specified key.
     *
     * @param key the key for the desired object.
     * @return a KeyStroke object corresponding to the specified key.
     */
    public final KeyStroke getAccelerator(String key) {
        KeyStroke keyStroke = null;
        final String name = this.getString(key + ACCELERATOR_SUFFIX);
        if (name != null) {
            // Expects the KeyStroke text form, e.g. "ctrl S"; text that cannot be parsed yields
            // null, and then no accelerator is set.
            keyStroke = KeyStroke.getKeyStroke(name);
        }
        return keyStroke;
    }

    /**
     * Creates a label based upon the specified key.
     *
     * @param key the key for the desired menu.
     * @return a JLabel corresponding to the specified key.
     */
    public final JLabel createLabel(String key) {
        final JLabel label = new JLabel();

        try {
            final String text = this.getString(key + NAME_SUFFIX);
            if (text != null) {
                label.setText(text);
            }
        } catch (MissingResourceException mr) {
            // getString does not throw MissingResourceException, so this handler is reached only
            // if the label text setting itself throws one.
            logger.error(mr.getMessage());
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                label.setIcon(icon);
            }
        } catch (MissingResourceException mr) {
            logger.error(mr.getMessage());
        }

        // Applied last, so a tooltip or font from the bundle is set after text and icon.
        this.applyComponentProperties(key, label);

        return label;
    }

    /**
     * Creates a text field based upon the specified key.
     *
     * @param key the key for the desired text component.
     * @return a JTextField corresponding to the specified key.
     */
    public final JTextField createTextField(String key) {

        final JTextField text = new JTextField();

        this.applyComponentProperties(key, text);

        return text;
    }

    /**
     * Creates a button based upon the specified key.
     *
     * @param key the key for the desired menu.
     * @return a JButton corresponding to the specified key.
     */
    public final JButton createButton(String key) {

        final JButton button = new JButton();

        try {
            final String text = this.getString(key + NAME_SUFFIX);
            if (text != null) {
                button.setText(text);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                button.setIcon(icon);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Character mnemonic = this.getMnemonic(key);
            if (mnemonic != null) {
                button.setMnemonic(mnemonic.charValue());
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }

        this.applyComponentProperties(key, button);

        return button;
    }

    /**
     * Creates a button based upon the specified key.
     *
     * @param key          the key for the desired menu.
     * @param showText     shows the text part.
     * @param showIcon     shows the icon part.
     * @param showMnemonic shows the mnemonic character.
     * @param showToolTip  shows the tool tip.
     * @return a JButton corresponding to the specified key.
     */
    public final JButton createButton(String key, boolean showText, boolean showIcon, boolean showMnemonic, boolean showToolTip) {
        // Unlike the single-argument overload, this skips applyComponentProperties, so no font,
        // colour or tooltip is set unless showToolTip is true.
        final JButton button = new JButton();

        String text = null;
        if (showText) {
            text = this.getString(key + NAME_SUFFIX);
            if (text != null) {
                button.setText(text);
            }
        }
        Icon icon = null;
        if (showIcon) {
            icon = this.getIcon(key);
            if (icon != null) {
                button.setIcon(icon);
            }
        }
        Character mnemo = null;
        if (showMnemonic) {
            mnemo = this.getMnemonic(key);
            if (mnemo != null) {
                button.setMnemonic(mnemo.charValue());
            }
        }
        String tool = null;
        if (showToolTip) {
            tool = this.getToolTip(key);
            if (tool != null) {
                button.setToolTipText(tool);
            }
        }
        return button;
    }

    /**
     * Creates a radio button based upon the specified key.
     *
     * @param key the key for the desired check box item.
     * @return a JRadioButton corresponding to the specified key.
     */
    public final JRadioButton createRadioButton(String key) {

        final String name = this.getString(key + NAME_SUFFIX);

        final JRadioButton radioButton = new JRadioButton();

        if (name != null) {
            radioButton.setText(name);
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                radioButton.setIcon(icon);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Character mnemo = this.getMnemonic(key);
            if (mnemo != null) {
                radioButton.setMnemonic(mnemo.charValue());
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final String comm = this.getAction(key);
            if (comm != null) {
                radioButton.setActionCommand(comm);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }

        this.applyComponentProperties(key, radioButton);

        return radioButton;
    }

    /**
     * Creates a radio button based upon the specified key.
     *
     * @param key          the key for the desired check box item.
     * @param showText     shows the text part.
     * @param showAction   sets the action command.
     * @param showMnemonic shows the mnemonic character.
     * @param showToolTip  shows the tool tip.
     * @return a JRadioButton corresponding to the specified key.
     */
    public final JRadioButton createRadioButton(String key, boolean showText, boolean showAction, boolean showMnemonic, boolean showToolTip) {
        // Like the flag-driven button factory, this sets no font or colours and no icon.
        final JRadioButton radioButton = new JRadioButton();

        String text = null;
        if (showText) {
            text = this.getString(key + NAME_SUFFIX);
            if (text != null) {
                radioButton.setText(text);
            }
        }

        String comm = null;
        if (showAction) {
            comm = this.getAction(key);
            if (comm != null) {
                radioButton.setActionCommand(comm);
            }
        }

        Character mnemo = null;
        if (showMnemonic) {
            mnemo = this.getMnemonic(key);
            if (mnemo != null) {
                radioButton.setMnemonic(mnemo.charValue());
            }
        }

        String tool = null;
        if (showToolTip) {
            tool = this.getToolTip(key);
            if (tool != null) {
                radioButton.setToolTipText(tool);
            }
        }
        return radioButton;
    }

    /**
     * Creates a check box based upon the specified key.
     *
     * @param key the key for the desired menu.
     * @return a JCheckBox corresponding to the specified key.
     */
    public final JCheckBox createCheckBox(String key) {

        final String name = this.getString(key + NAME_SUFFIX);

        final JCheckBox checkBox = new JCheckBox();

        if (name != null) {
            checkBox.setText(name);
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                checkBox.setIcon(icon);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }

        this.applyComponentProperties(key, checkBox);

        return checkBox;
    }

    /**
     * Creates a combo box based upon the specified key.
     *
     * @param key the key for the desired menu.
     * @return a JComboBox corresponding to the specified key.
     */
    public final JComboBox createComboBox(String key) {

        final String[] list = this.getStringList(key + VALUES_SUFFIX);

        final JComboBox comboBox;
        // Without a values entry getStringList gives null, and the combo box starts empty.
        if (list == null) {
            comboBox = new JComboBox();
        } else {
            comboBox = new JComboBox(list);
        }

        this.applyComponentProperties(key, comboBox);

        return comboBox;
    }

    /**
     * Returns a menu based upon the specified key.
     *
     * @param key the key for the desired menu.
     * @return a JMenu corresponding to the specified key.
     */
    public final JMenu createMenu(String key) {
        final JMenu menu = new JMenu();

        final String text = this.getString(key + NAME_SUFFIX);
        if (text != null) {
            menu.setText(text);
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                menu.setIcon(icon);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Character mnemonic = this.getMnemonic(key);
            if (mnemonic != null) {
                menu.setMnemonic(mnemonic.charValue());
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }

        this.applyComponentProperties(key, menu);

        return menu;
    }

    /**
     * Sets the properties of the given Action object using the item looked up in the bundle.
     *
     * @param key    the key for the desired action.
     * @param action the Action object corresponding to the specified key.
     */
    public final void setActionProperties(String key, Action action) {
        try {
            final String text = this.getString(key + NAME_SUFFIX);
            if (text != null) {
                action.putValue(Action.NAME, text);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final String text = this.getString(key + TOOLTIP_SUFFIX);
            if (text != null) {
                action.putValue(Action.SHORT_DESCRIPTION, text);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final String text = this.getString(key + DESCRIPTION_SUFFIX);
            if (text != null) {
                action.putValue(Action.LONG_DESCRIPTION, text);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Icon icon = this.getIcon(key);
            if (icon != null) {
                action.putValue(Action.SMALL_ICON, icon);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Character mnemonic = this.getMnemonic(key);
            if (mnemonic != null) {
                // Swing expects a virtual key code as mnemonic, so the character is turned into a
                // KeyStroke to get its key code; for letters and digits that is the upper-case character
                // (a KeyStroke made from the char alone is a typed one without key code).
                final KeyStroke stroke = KeyStroke.getKeyStroke(Character.toUpperCase(mnemonic.charValue()), 0);
                if (stroke != null) {
                    action.putValue(Action.MNEMONIC_KEY, stroke.getKeyCode());
                }
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final KeyStroke accelerator = this.getAccelerator(key);
            if (accelerator != null) {
                action.putValue(Action.ACCELERATOR_KEY, accelerator);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
    }

    /**
     * Sets the properties for the specified component, using the given base name.
     * If such properties could not be found, they are skipped.
     * Any occurred MissingResourceException will be caught.
     *
     * @param key       the key for the desired action.
     * @param component the JComponent for parsing properties on.
     */
    private void applyComponentProperties(String key, JComponent component) {
        try {
            Font font = null;
            // The font entry names a second base key, e.g. "Button.font=F1" leads to F1.name,
            // F1.style and F1.size.
            final String fontKey = this.getString(key + FONT_SUFFIX);
            if (fontKey != null) {
                // Fonts are cached per bundle by that second key, so components sharing it share
                // one Font instance.
                font = (Font) this.fontCache.get(fontKey);
                if (font == null) {
                    final String fontName = this.getString(fontKey + NAME_SUFFIX);
                    final int fontStyle = this.getFontStyle(fontKey);
                    // A non-numeric or missing size throws MissingResourceException. That skips
                    // the font entirely, and nothing is put in the cache.
                    final Integer fontSize = this.getInteger(fontKey + SIZE_SUFFIX);
                    if (fontName != null && fontSize != null) {
                        font = new Font(fontName, fontStyle, fontSize.intValue());
                        this.fontCache.put(fontKey, font);
                    }
                }
                // When a missing font entry yields marker text, the font stays null and
                // setFont(null) makes the component inherit its parent's font.
                component.setFont(font);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            // Colour names are matched case-sensitively against the fixed table, e.g. "lightGray"
            // matches but "lightgray" does not; an unknown name leaves the colour unchanged.
            final Color color = ZalbenexResourceBundle.getColor(this.getString(key + BACKGROUND_SUFFIX));
            if (color != null) {
                component.setBackground(color);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final Color color = ZalbenexResourceBundle.getColor(this.getString(key + FOREGROUND_SUFFIX));
            if (color != null) {
                component.setForeground(color);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        try {
            final String text = this.getToolTip(key);
            if (text != null) {
                component.setToolTipText(text);
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
    }

    /**
     * Returns the style of the given font.
     *
     * @param key the key for the desired entry.
     * @return the Font style constant for the specified font.
     */
    private int getFontStyle(String key) {
        // Any style other than BOLD or ITALIC, case ignored, gives PLAIN; bold and italic together
        // cannot be expressed.
        int fontStyle = Font.PLAIN;
        try {
            final String name = this.getString(key + STYLE_SUFFIX);
            if (name != null) {
                if (name.equalsIgnoreCase(FONT_BOLD_STRING)) {
                    fontStyle = Font.BOLD;
                } else if (name.equalsIgnoreCase(FONT_ITALIC_STRING)) {
                    fontStyle = Font.ITALIC;
                }
            }
        } catch (MissingResourceException mr) {
            // do nothing
        }
        return fontStyle;
    }

    /**
     * Returns the color for the given string.
     *
     * @param name the key for the desired entry.
     * @return a Color object for the specified color.
     */
    private static Color getColor(String name) {
        Color color = (Color) ZalbenexResourceBundle.namedColors.get(name);
        if (color == null) {
            logger.warn("color " + name + " not defined");
        }
        // Looks the name up a second time instead of returning the variable above; both lookups
        // give the same result.
        return (Color) ZalbenexResourceBundle.namedColors.get(name);
    }

    /**
     * Returns the locale for this bundle.
     *
     * @return the locale of the bundle.
     */
    public final Locale getLocale() {
        return this.locale;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return "ZalbenexResourceBundle(" + this.bundleName + ")";
    }

}

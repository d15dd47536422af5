/*
 * Checks the resource bundle wrapper against a test properties bundle: plain and formatted texts,
 * typed values, and Swing components and actions built from keys that share one base name such as
 * Save. createResourceBundle caches by base name and locale, so a repeated call returns the same
 * object while another locale gets its own. A missing text key gives a marker text or a default
 * instead of an exception. A value that fails to parse and an unknown bundle raise
 * MissingResourceException.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.junit.Test;

public class ZalbenexResourceBundleTest {

    /**
     * Base name of the properties used by both tests, looked up on the class path for English and
     * German.
     */
    private static final String BASE = "de.zalbenex.common.swing.base.bundletest";

    @Test
    public void bundleGivesTextsAndBuildsComponents() {
        ZalbenexResourceBundle bundle = ZalbenexResourceBundle.createResourceBundle(BASE, Locale.ENGLISH);
        // The same base name and locale return the cached instance.
        assertSame(bundle, ZalbenexResourceBundle.createResourceBundle(BASE, Locale.ENGLISH));
        assertEquals("Hello", bundle.getString("greeting"));
        // Arguments are formatted under the bundle's locale, so 1200 prints with the English
        // grouping comma.
        assertEquals("There are 1,200 files in /tmp.", bundle.getMessageFormatText("files.message", 1200, "/tmp"));
        assertEquals(Integer.valueOf(3), bundle.getInteger("retries"));
        // The icon resolved for Save is 16 pixels wide.
        assertEquals(16, bundle.getIcon("Save").getIconWidth());
        assertEquals(Character.valueOf('S'), bundle.getMnemonic("Save"));
        // The accelerator text becomes a KeyStroke for Ctrl+S.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), bundle.getAccelerator("Save"));

        // One call applies text, icon, mnemonic, tooltip, font and both colours, all read from the
        // keys under Save.
        JButton button = bundle.createButton("Save");
        assertEquals("Save", button.getText());
        assertNotNull(button.getIcon());
        assertEquals(KeyEvent.VK_S, button.getMnemonic());
        assertEquals("Saves the file", button.getToolTipText());
        assertEquals(new Font("Dialog", Font.BOLD, 18), button.getFont());
        assertEquals(Color.red, button.getForeground());
        assertEquals(Color.lightGray, button.getBackground());

        // Menus take text, mnemonic and tooltip from the File keys; a label takes only the text.
        JMenu menu = bundle.createMenu("File");
        assertEquals("File", menu.getText());
        assertEquals(KeyEvent.VK_F, menu.getMnemonic());
        assertEquals("File operations", menu.getToolTipText());
        assertEquals("File", bundle.createLabel("File").getText());

        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            }
        };
        // The same Save keys fill the standard Action properties, with the mnemonic stored as a
        // key code.
        bundle.setActionProperties("Save", action);
        assertEquals("Save", action.getValue(Action.NAME));
        assertEquals("Saves the file", action.getValue(Action.SHORT_DESCRIPTION));
        assertEquals(KeyEvent.VK_S, action.getValue(Action.MNEMONIC_KEY));
        assertEquals(bundle.getAccelerator("Save"), action.getValue(Action.ACCELERATOR_KEY));
        assertNotNull(action.getValue(Action.SMALL_ICON));
    }

    @Test
    public void missingAndMalformedEntriesAndLists() {
        ZalbenexResourceBundle bundle = ZalbenexResourceBundle.createResourceBundle(BASE, Locale.ENGLISH);
        // A missing key gives a marker text that names the key.
        assertEquals("KEY_NOT_FOUND: nothing", bundle.getString("nothing"));
        assertEquals("fallback", bundle.getStringWithDefault("nothing", "fallback"));
        // greeting has no mnemonic entry, so the result is null.
        assertNull(bundle.getMnemonic("greeting"));
        assertEquals("Hello", bundle.getStringWithDefault("greeting", "fallback"));
        // A list value splits into three items, kept in order.
        assertArrayEquals(new String[] {"red", "green", "blue"}, bundle.getStringList("colours.values"));
        assertEquals(3, bundle.createComboBox("colours").getItemCount());
        // A missing list yields an empty combo box instead of an exception.
        assertEquals(0, bundle.createComboBox("nothing").getItemCount());
        try {
            // A text that is no integer is reported as MissingResourceException carrying the
            // offending key.
            bundle.getInteger("retries.text");
            fail("a text is no integer");
        } catch (MissingResourceException expected) {
            assertEquals("retries.text", expected.getKey());
        }

        // each locale gets its own cached bundle, falling back to the default file
        ZalbenexResourceBundle german = ZalbenexResourceBundle.createResourceBundle(BASE, Locale.GERMAN);
        assertNotSame(bundle, german);
        // The bundle keeps the requested locale even though its texts come from the default file.
        assertEquals(Locale.GERMAN, german.getLocale());
        assertEquals("Hello", german.getString("greeting"));
        try {
            // An unknown base name throws instead of returning an empty bundle.
            ZalbenexResourceBundle.createResourceBundle(BASE + "missing", Locale.ENGLISH);
            fail("a missing bundle must be reported");
        } catch (MissingResourceException expected) {
            // expected
        }
    }
}

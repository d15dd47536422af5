/*
 * Changes Swing fonts, either for every Font entry in the UIManager defaults at once or for one
 * container at a time. The per-container methods read the container's current font and build a new
 * Font with the same family, the requested style and a size checked by getNewFontSize. They then
 * set that font back on the container. toFontName instead keeps style and size and swaps the
 * family, after checking the name against the installed families from getAvailableFonts. All
 * methods are static and the class cannot be instantiated.
 */
package de.zalbenex.common.swing.base;

import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

public final class SwingFontManager {

	private static final Logger logger = Logger.getLogger(SwingFontManager.class);

	/**
	 * Verhindere Instanziierung ...
	 */
	private SwingFontManager() {
	}

	/**
	 * Tausche alle Fonts im UIDefaults durch andere aus, wobei die Font-Groesse geaendert wird. Damit kann global die
	 * Font-GROESSE geaendert werden.
	 *
	 * @param deltaFontSize
	 *            Wert, um den die Font-Groesse geaendert wird.
	 */
	public static void setGlobalFontSize(final int deltaFontSize) {

		// Every key whose value is a Font gets a new entry with the same name and style and the
		// size shifted by deltaFontSize; for example, 12 with a delta of 2 becomes 14. Unlike the
		// per-container methods, this applies no size limit. Each call shifts the sizes left by
		// the previous call.
		for (final Enumeration iter = UIManager.getDefaults().keys(); iter.hasMoreElements();) {

			final Object key = iter.nextElement();
			final Object value = UIManager.get(key);

			if (value instanceof Font) {

				final Font newFont = (Font) value;
				// Wrapping the font as a FontUIResource marks it as a look-and-feel default rather
				// than a font set by the application.
				final FontUIResource newFontUIResource = new FontUIResource(newFont.getName(), newFont.getStyle(), newFont.getSize()
						+ deltaFontSize);

				UIManager.put(key, newFontUIResource);
			}
		}
	} // of method setGlobalFontSize


	public static void toPlainText(final Container container, final int deltaFontSize) {
		if (container == null) {
			logger.error("SwingFontManager.toPlainText(...): Parameter container is null",
					new IllegalArgumentException("Debugging Stacktrace:"));
		}

		final Font oldFont = container.getFont();
		// The style is forced to plain whatever the old style was; only the family is kept.
		final Font newFont = new Font(oldFont.getName(), Font.PLAIN, getNewFontSize(oldFont, deltaFontSize));

		container.setFont(newFont);
	}												
														  


	public static void toBoldText(final Container container, final int deltaFontSize) {
		if (container == null) {
			logger.error("SwingFontManager.toBoldText(...): Parameter container is null",
					new IllegalArgumentException("Debugging Stacktrace:"));
		}

		final Font oldFont = container.getFont();
		final Font newFont = new Font(oldFont.getName(), Font.BOLD, getNewFontSize(oldFont, deltaFontSize));

		container.setFont(newFont);
	}							 


	/**
	 * Returns the old size plus the delta when the result lies between 0 and 200 inclusive;
	 * otherwise it logs a warning and keeps the old size. For example, 12 with -15 gives -3, so 12
	 * is kept, while 12 with 4 gives 16.
	 */
	private static int getNewFontSize(final Font oldFont, final int deltaFontSize) {
		final int newSize = oldFont.getSize() + deltaFontSize;
		if (newSize < 0 || newSize > 200) {
			logger.warn("SwingFontManager.getNewFontSize(...): The size is out of the limit: " + newSize);
			logger.debug("SwingFontManager.getNewFontSize(...): The size is out of the limit", new Exception(
					"Here's the stacktrace to locate the error"));
			return oldFont.getSize();
		}
		return newSize;
	}


	public static void toItalicText(final Container container, final int deltaFontSize) {
		if (container == null) {
			logger.error("SwingFontManager.toItalicText(...): Parameter container is null",
					new IllegalArgumentException("Debugging Stacktrace:"));
		}

		final Font oldFont = container.getFont();
		final Font newFont = new Font(oldFont.getName(), Font.ITALIC, getNewFontSize(oldFont, deltaFontSize));

		container.setFont(newFont);
	}								 


	public static void toStyle(final Container container, final int fontStyle, final int deltaFontSize) {
		if (container == null) {
			logger.error("SwingFontManager.toStyle(...): Parameter container is null",
					new IllegalArgumentException("Debugging Stacktrace:"));
		}

		final Font oldFont = container.getFont();
		// fontStyle goes straight into the Font constructor, so it takes Font.PLAIN, Font.BOLD,
		// Font.ITALIC or BOLD|ITALIC.
		final Font newFont = new Font(oldFont.getName(), fontStyle, getNewFontSize(oldFont, deltaFontSize));

		container.setFont(newFont);
	}				 


	/**
	 * Change the font name of the given container without changing the font's size and style
	 * 
	 * @param container
	 * @param fontName
	 */
	public static void toFontName(final Container container, final String fontName) {
		if (container == null) {
			logger.error("SwingFontManager.toFontName(...): Parameter container is null",
					new IllegalArgumentException("Debugging Stacktrace:"));
		}

		// A null or unknown family name logs that name and the list of installed families, then
		// leaves the container's font unchanged.
		if (isFontAvailable(fontName) == false) {
			logger.warn("SwingFontManager.toFontName(...): The given Font Name is not available on this system. Name=" + fontName,
					new IllegalArgumentException("Debugging Stacktrace:"));
			logger.warn("SwingFontManager.toFontName(...): Avalailable Names: " + getAvailableFonts().toString());
			return;
		}
		
		final Font oldFont = container.getFont();
		final Font newFont = new Font(fontName, oldFont.getStyle(), oldFont.getSize());

		container.setFont(newFont);
	}


	/**
	 * Matches the name exactly and case-sensitively against the family names; null is never
	 * reported as available.
	 */
	private static boolean isFontAvailable(final String fontName) {
		if (fontName == null) {
			return false;
		}

		for (final Iterator iter = getAvailableFonts().iterator(); iter.hasNext();) {
			final String name = (String) iter.next();

			if (fontName.equals(name)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * @return a list of all available font family names
	 */
	public static List getAvailableFonts() {
		final GraphicsEnvironment g = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final String[] fonts = g.getAvailableFontFamilyNames();

		// Queries the graphics environment on every call and returns a new modifiable list, so
		// callers may change it.
		return new ArrayList(Arrays.asList(fonts));
	}

} // of class SwingFontManager

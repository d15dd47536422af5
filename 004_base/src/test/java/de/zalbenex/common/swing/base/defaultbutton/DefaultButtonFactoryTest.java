/*
 * Checks the static button factory. It covers the locale used for texts, the icons registered per
 * button type in a small and a big size, and what createButton returns for known and unknown
 * types. The factory keeps these settings in static state shared by both tests, so each test sets
 * the locale it relies on.
 */
package de.zalbenex.common.swing.base.defaultbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.junit.Test;

/**
 * Localized default buttons with the icons a caller registers.
 */
public class DefaultButtonFactoryTest {

	@Test
	public void buttonsGetTextTooltipAndRegisteredIcons() {
		final ImageIcon small = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
		final ImageIcon big = new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB));
		DefaultButtonFactory.setLocale(Locale.ENGLISH);
		// A null locale is accepted, and the English texts asserted below still come out.
		DefaultButtonFactory.setLocale(null);
		DefaultButtonFactory.setButtonIconProperty(DefaultButtonFactory.OK_BUTTON, small, big);
		// Cancel is registered without a big icon, so the big request below falls back to the
		// small one.
		DefaultButtonFactory.setButtonIconProperty(DefaultButtonFactory.CANCEL_BUTTON, small, null);

		final JButton ok = DefaultButtonFactory.createButton(DefaultButtonFactory.OK_BUTTON, DefaultButtonFactory.IconSize.BIG_ICON);
		assertEquals("OK", ok.getText());
		assertEquals("Confirms the input", ok.getToolTipText());
		assertSame(big, ok.getIcon());
		assertSame(small, DefaultButtonFactory.createButton(DefaultButtonFactory.OK_BUTTON, DefaultButtonFactory.IconSize.SMALL_ICON).getIcon());
		// without a big icon the small one is used
		assertSame(small, DefaultButtonFactory.createButton(DefaultButtonFactory.CANCEL_BUTTON, DefaultButtonFactory.IconSize.BIG_ICON).getIcon());
	}

	@Test
	public void everyTypeHasItsTextsAndUnknownTypesNone() {
		DefaultButtonFactory.setLocale(Locale.ENGLISH);
		// Loops over the type constants from OK_BUTTON to FILE_BROWSE_BUTTON. It relies on those
		// constants being consecutive ints.
		for (int type = DefaultButtonFactory.OK_BUTTON; type <= DefaultButtonFactory.FILE_BROWSE_BUTTON; type++) {
			final JButton button = DefaultButtonFactory.createButton(type, DefaultButtonFactory.IconSize.SMALL_ICON);
			assertNotNull("text of type " + type, button.getText());
			assertNotNull("tooltip of type " + type, button.getToolTipText());
		}
		assertEquals("Save", DefaultButtonFactory.createButton(DefaultButtonFactory.SAVE_BUTTON, DefaultButtonFactory.IconSize.SMALL_ICON).getText());
		// 99 matches no known type. A button still comes back, but with no text and no icon.
		final JButton unknown = DefaultButtonFactory.createButton(99, DefaultButtonFactory.IconSize.SMALL_ICON);
		assertNull(unknown.getText());
		assertNull(unknown.getIcon());
		try {
			// Registering a type with neither a small nor a big icon is rejected.
			DefaultButtonFactory.setButtonIconProperty(DefaultButtonFactory.SAVE_BUTTON, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}
}

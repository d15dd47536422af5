package de.zalbenex.common.java5.utils.i18n;

import java.util.Locale;

/**
 * Language constants of the Building Block: the user language codes and their locales
 */
public interface ILanguageProperties
{
  /**
   * The locale for the English language
   */
  static final Locale ENGLISH_LOCALE = Locale.ENGLISH;

  /**
   * The locale for the German language
   */
  static final Locale GERMAN_LOCALE = Locale.GERMAN;

  /**
   * The default user language (two-letter iso code)
   */
  static final String DEFAULT_LANGUAGE_CODE = "en";

  /**
   * The locale of the default user language
   */
  static final Locale DEFAULT_LOCALE = ENGLISH_LOCALE;
}

package de.zalbenex.common.java5.utils.i18n;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * <p>
 * Singleton that manages and provides calling project with actual user language setting and getters for
 * {@link java.util.Locale} corresponding to the user language. The user language has to be set upon startup of the
 * application.
 * </p>
 * <p>
 * There are language constants representing both the user language and the corresponding locale, in class {@link de.zalbenex.common.java5.utils.i18n.ILanguageProperties}.
 * </p>
 * <p>
 * Please check if the language has already been initialized within your code before setting it.
 * </p>
 * 
 * @see  java.util.Locale
 * @see  de.zalbenex.common.java5.utils.i18n.ILanguageProperties
 */
public final class LanguageManager
{
	// class variables
	private static final Logger LOGGER = Logger.getLogger(LanguageManager.class);
	
	/**
	 * Created eagerly during class initialisation, so getInstance needs no locking and always
	 * returns this one object.
	 */
	private static final LanguageManager INSTANCE = new LanguageManager();
	
	// instance variables
	private String language;
	
	private Locale locale;
	
	private boolean initialized;
	
	// constructors
	/**
	 * default constructor with init of default values
	 * 
	 */
	private LanguageManager()
	{
		// Until setLanguage succeeds, both getters return these defaults and log an error on every
		// call.
		this.language = ILanguageProperties.DEFAULT_LANGUAGE_CODE;
		this.locale = ILanguageProperties.DEFAULT_LOCALE;
		this.initialized = false;
	}
	
	// public methods
	/**
	 * this method returns a <code>LanguageManager</code> instance
	 * 
	 * @return de.zalbenex.common.java5.utils.i18n.LanguageManager instance of class
	 */
	public static LanguageManager getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * This method sets the user language. Please use this method only within a static code block at the start up of
	 * the application.
	 * 
	 * @param xlanguage user language, based on {@link java.util.Locale} values <b>must not be <code>null</code></b>
	 */
	public final void setLanguage(final String xlanguage)
	{
		// null check
		if (xlanguage == null)
		{
			// Checked first because isKnownLanguage calls equals on the argument and would fail
			// with a NullPointerException on null.
			throw new IllegalArgumentException("Language Parameter is NULL!");
		}
		
		// Only "en" and "de" pass. Anything else throws and leaves the previous language, locale
		// and flag unchanged.
		if (LanguageManager.isKnownLanguage(xlanguage))
		{
			this.initialized = true;
			this.language = xlanguage;
			// isKnownLanguage and getLocaleForLanguage must accept the same codes. Here the
			// default branch is never reached because the code was just checked.
			this.locale = LanguageManager.getLocaleForLanguage(this.language);
		}
		else
		{
			// this is critical
			throw new IllegalArgumentException("Language Parameter contains unknown Language Abbreviation: " + xlanguage);
		}
	}
	
	/**
	 * this method returns the language string
	 * 
	 * @return <code>String</code> user language
	 */
	public final String getLanguage()
	{
		if (!this.initialized)
		{
			LOGGER.error("LanguageManager.getLanguage(): Language has not been initialized yet! Please do this in a static block of the calling project!");
			// The exception is created only so the log shows the stack trace of the caller that
			// read too early; nothing is thrown.
			LOGGER.error("LanguageManager.getLanguage(): Using default language instead!", new IllegalArgumentException("Language not initialized"));
		}
		
		return this.language;
	}
	
	/**
	 * this method returns the user corresponding locale
	 * 
	 * @return java.util.Locale locale corresponding to the user language setting
	 */
	public final Locale getLocale()
	{
		if (!this.initialized)
		{
			LOGGER.error("LanguageManager.getLocale(): Language has not been initialized yet! Please do this in a static block of the calling project!");
			LOGGER.error("LanguageManager.getLocale(): Using default language instead!", new IllegalArgumentException("Language not initialized"));
		}
		
		return this.locale;
	}
	
	/**
	 * this method returns if the language has been initialized within the project
	 * 
	 * @return <code>boolean</code> language has been initialized yet
	 */
	public final boolean isInitialized()
	{
		return this.initialized;
	}
	
	// private functions
	/**
	 * this function returns the corresponding locale to the user language
	 * 
	 * @param xlanguage user language String (two-letter iso_code, i.e. de, en, ..)
	 * @return java.util.Locale corresponding locale
	 */
	private static Locale getLocaleForLanguage(final String xlanguage)
	{
		Locale returnVal;
		// Comparison is case-sensitive: "EN" is unknown and maps to DEFAULT_LOCALE.
		if (xlanguage.equals("en"))
		{
			returnVal = ILanguageProperties.ENGLISH_LOCALE;
		}
		else if (xlanguage.equals("de"))
		{
			returnVal = ILanguageProperties.GERMAN_LOCALE;
		}
		else
		{
			LOGGER.error("LanguageManager.getLocaleForLanguage(...): Unknow language appreviation!");
			returnVal = ILanguageProperties.DEFAULT_LOCALE;
		}
		
		return returnVal;
	}
	
	/**
	 * checks if a language appreviations is known
	 * 
	 * @param xlangToCheck <code>String</code> language appreviation to check
	 * @return <code>boolean</code> if language appreviation is known
	 */
	private static boolean isKnownLanguage(final String xlangToCheck)
	{
		boolean result;
		
		if (xlangToCheck.equals("en"))
		{
			// known language
			result = true;
		}
		else if (xlangToCheck.equals("de"))
		{
			// known language
			result = true;
		}
		else
		{
			LOGGER.error("LanguageManager.isKnownLanguage(...): Unknow language appreviation!");
			result = false;
		}
		
		return result;
	}
}

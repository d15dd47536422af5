package de.zalbenex.common.java5.utils.errorhandling.xmllogging;

import de.zalbenex.common.java5.utils.errorhandling.errorcollector.ApplicationErrorLevels;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class represents an application errorEvent. It contains the error errorCode, the date when the errorEvent occured,
 * an informative errorMessage and the severity level.
 * </p>
 * 
 * @see  de.zalbenex.common.java5.utils.errorhandling.errorcollector.ApplicationErrorLevels
 * @see  de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager
 */
public final class ApplicationErrorEvent
{
	// constants
	/**
	 * value int, initial value of errorEvent errorCode if it is not set explicitly with the constructor for unique
	 * distinction between user defined value and rest-of-unset-value
	 */
	public static final int UNDEFINED_ERROR_CODE = -999;
	
	/**
	 * value <code>String</code> initial value of errorEvent date
	 */
	public static final String UNDEFINED_DATE = "UNDEFINED_DATE";
	
	// class variables
	private static final Logger LOGGER = Logger.getLogger(ApplicationErrorEvent.class);
	
	// instance variables
	private int errorCode;
	
	private String errorMessage;
	
	private ApplicationErrorLevels severityLevel;
	
	private String date;
	
	// constructors
	/**
	 * Entity with constructor for {@link de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager}
	 * 
	 * @param xerrorCode    <code>int</code> code of errorEvent
	 * @param xseverityLevel level of errorEvent severity
	 * @param xerrorMessage <code>String</code> message describing error
	 * @param xdate         <code>String</code> date of occurance
	 */
	public ApplicationErrorEvent(final int xerrorCode, final ApplicationErrorLevels xseverityLevel, final String xerrorMessage, final String xdate)
	{
		// initialize the default values first
		this();
		
		// Goes through the setters rather than the fields, so their null and unknown-value checks
		// and log output apply to constructor arguments too. setDate turns a null date into
		// UNDEFINED_DATE.
		this.setErrorCode(xerrorCode);
		this.setSeverityLevel(xseverityLevel);
		this.setErrorMessage(xerrorMessage);
		this.setDate(xdate);
	}
	
	/**
	 * Entity with empty constructor.
	 * 
	 */
	public ApplicationErrorEvent()
	{
		// -999 and UNDEFINED_DATE mark values never set, so a caller can tell them from real ones.
		// The message stays null until it is set.
		this.errorCode = UNDEFINED_ERROR_CODE;
		this.errorMessage = null;
		this.severityLevel = ApplicationErrorLevels.LEVEL_UNDEFINED;
		this.date = UNDEFINED_DATE;
	}
	
	// setter & getter
	/**
	 * this method returns the error errorCode
	 * 
	 * @return <code>int</code> error errorCode
	 */
	public final int getErrorCode()
	{
		return errorCode;
	}
	
	/**
	 * this method returns the error errorMessage
	 * 
	 * @return <code>String</code> error errorMessage
	 */
	public final String getErrorMessage()
	{
		return errorMessage;
	}
	
	/**
	 * this method returns the error severity level
	 * 
	 * @return de.zalbenex.common.java5.utils.errorhandling.errorcollector.ApplicationErrorLevels error severity level
	 */
	public final ApplicationErrorLevels getSeverityLevel()
	{
		return severityLevel;
	}
	
	/**
	 * this method returns the error date
	 * 
	 * @return <code>String</code> error date
	 */
	public final String getDate()
	{
		return date;
	}
	
	/**
	 * this method sets the error errorCode
	 * 
	 * @param xerrorCode <code>int</code> error errorCode
	 */
	public final void setErrorCode(final int xerrorCode)
	{
		this.errorCode = xerrorCode;
	}
	
	/**
	 * this method sets the error errorMessage. A <code>null</code> or empty message is logged as an error but stored
	 * anyway.
	 * 
	 * @param xerrorMessage <code>String</code> error errorMessage
	 */
	public final void setErrorMessage(final String xerrorMessage)
	{
		// Null or empty is only logged, never rejected, so getErrorMessage may still return null
		// or "".
		if ((xerrorMessage == null) || (xerrorMessage.length() == 0))
		{
			LOGGER.error("ApplicationErrorEvent.setErrorMessage(...): the error message is NULL or empty.");
		}
		
		this.errorMessage = xerrorMessage;
	}
	
	/**
	 * this method sets the error severity level.
	 * 
	 * @param xseverityLevel de.zalbenex.common.java5.utils.errorhandling.errorcollector.ApplicationErrorLevels error severity level
	 */
	public final void setSeverityLevel(final ApplicationErrorLevels xseverityLevel)
	{
		// A null level is also unequal to every constant and lands here. Like any unknown level,
		// it is logged but stored.
		if ((xseverityLevel != ApplicationErrorLevels.LEVEL_WARNING) && (xseverityLevel != ApplicationErrorLevels.LEVEL_UNDEFINED)
				&& (xseverityLevel != ApplicationErrorLevels.LEVEL_ERROR) && (xseverityLevel != ApplicationErrorLevels.LEVEL_FATAL_ERROR))
		{
			LOGGER.error("ApplicationErrorEvent.setSeverityLevel(...): Unknown error severity level = " + xseverityLevel + "!!");
		}
		
		this.severityLevel = xseverityLevel;
	}
	
	/**
	 * this method sets the error date. If <code>null</code> is passed in {@link #UNDEFINED_DATE} is used instead
	 * 
	 * @param xdate <code>String</code> error date
	 */
	public final void setDate(final String xdate)
	{
		// Null is the only case replaced; an empty string is kept as is.
		if (xdate == null)
		{
			LOGGER.error("ApplicationErrorEvent.setDate(...): error date is NULL!");
			this.date = UNDEFINED_DATE;
		}
		else
		{
			this.date = xdate;
		}
	}
	
}

package de.zalbenex.common.java5.utils.errorhandling.xmllogging;

/**
 * <p>
 * Interface for XML tag definition of application errorEvent collector.
 * {@link de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager}
 * </p>
 * 
 * @see  de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager
 */
public interface ILogFileTagDefinitions
{
	// constants
	/**
	 * value <code>String</code> for xml logfile root tag name
	 */
	public static final String TAGNAME_ERRORS = "errors";
	
	/**
	 * value <code>String</code> for xml tag name errorEvent
	 */
	public static final String TAGNAME_ERROR = "error";
	
	/**
	 * value <code>String</code> for xml tag name errorEvent errorCode
	 */
	public static final String TAGNAME_ERROR_CODE = "errorcode";
	
	/**
	 * value <code>String</code> for xml tag name errorEvent errorMessage
	 */
	public static final String TAGNAME_ERROR_MESSAGE = "errormessage";
	
	/**
	 * value <code>String</code> for xml tag name errorEvent date
	 */
	public static final String TAGNAME_ERROR_DATE = "errordate";
	
	/**
	 * value <code>String</code> for xml tag name errorEvent severity
	 */
	public static final String TAGNAME_ERROR_SEVERITY = "errorseverity";
}

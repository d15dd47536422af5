package de.zalbenex.common.java5.utils.errorhandling.xmllogging;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Interface for application errorEvent collector {@link de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager}
 * </p>
 * 
 * @see  de.zalbenex.common.java5.utils.errorhandling.xmllogging.ErrorEventManager
 */
public interface IErrorEventManager
{
	// public methods
	/**
	 * initializes the error log file
	 * 
	 * @param xlogFileToUse <code>File</code> instance of the logfile
	 */
	public void initializeLogFile(File xlogFileToUse);
	
	/**
	 * this method returns if the log file is empty
	 * 
	 * @return <code>boolean</code> if log file is empty
	 */
	public boolean logFileEmpty();
	
	/**
	 * this method deletes the entries of the error log file
	 * 
	 */
	public void clearLogFile();
	
	/**
	 * this method returns all errors contained in the log file
	 * 
	 * @return <code>List</code> of errors in the logfile
	 */
	public List parseLogFile();
	
	/**
	 * this method shows the given errorEvents.
	 * 
	 * @param xeventsList       <code>List</code> List of error events
	 * @param xmaxEventsDisplay <code>int</code> max number of events which will be displayed
	 * @param xlocaleToUse      <code>Locale</code> locale for i18n support
	 * @param xdialogParent     <code>Component</code> parent component for the errorEvent dialog
	 */
	public void displayErrorEvents(List xeventsList, int xmaxEventsDisplay, Locale xlocaleToUse, Component xdialogParent);
	
	/**
	 * this method adds an error to the log file process.
	 * 
	 * @param xerrorEvent de.zalbenex.common.java5.utils.errorhandling.xmllogging.ApplicationErrorEvent error to add to log file
	 */
	public void logErrorEvent(ApplicationErrorEvent xerrorEvent);
	
	/**
	 * returns the application error log file
	 * 
	 * @return java.io.File log file
	 */
	public File getLogFile();
}

package de.zalbenex.common.java5.lang;

import java.util.Set;

/**
 * Listener for handling class load fails
 */
public interface ClassHelper$ClassLoadFailListener {


  /**
	 * This method is called for every class that could not be loaded
	 *
	 * @param className the name of the class that could not be loaded
	 * @param thrown    the exception that was thrown
	 */
	public void classLoadFailed(String className, Throwable thrown);

	/**
	 * This method is called when all classes have been tried to load.
	 */
	public void classLoadFinished(Set loadedClasses);

}

package de.zalbenex.common.java5.lang;

import java.util.Set;

/**
 * This class is a standard listener class that fails when any class load has failed.
 * When loading has finished, it throws an {@link Error} with the messages of all occurred {@link Throwable}s.
 */
public class ClassHelper$DefaultClassLoadFailListener implements ClassHelper$ClassLoadFailListener {


  private final StringBuffer messages = new StringBuffer();
	private Throwable lastFailure = null;


  public ClassHelper$DefaultClassLoadFailListener() {
	}


  /**
   * Failures are collected here, and only the last Throwable is kept as the cause.
   */
  public void classLoadFailed(String className, Throwable thrown) {
	 this.lastFailure = thrown;
	 messages.append(className);
	 messages.append(": ");
	 messages.append(thrown);
	 messages.append('\n');
	}


  public void classLoadFinished(Set  loadedClasses) {
	 // The Error is only thrown after every class has been attempted, so all failures appear in
	 // one message.
	 if (lastFailure != null) {
		throw new Error(
		  "Failed to initialize some classes:\n" +
		  "Maybe, a class contains some static initialization that does not work correctly " +
		  "with the current status of the JVM.\n" +
		  "A typical problem is, that a static initialization uses some static variables of other classes that " +
		  "have not yet been initialized.\n" +
		  "This happens for example when you create a singleton instance and expect some other parts of the " +
		  "system to be already correctly initialized.\n" +
		  "You might have to refactor some classes to be loadable even when no ther class has yet been loaded.\n" +
		  "\n" +
                  "Another possibility is that some class references another class that is not in your classpath.\n" +
		  messages,
		  new RuntimeException("Here's one of the occurred exceptions:", lastFailure));
	 }
	}

}

package de.zalbenex.common.java5.utils;

/**
 *
 * This class can be used to store information about the default
 * exception handler for threads or awt applications that are
 * implicitly necessary. Both have individual implementations that
 * needs to be stored individual <b>and</b> book keeped depending on
 * which application (thread or wat) is gonna to set a new exception
 * handler if the old one is gonna to set back. If there are different
 * exception handlers existing it is important to track which one was found
 * first and which one is the last one that was set.
 * Instances off this class are inmutable.
 *
 */
final class ExceptionHandlerInfo {

    /** Internal storage for the handler. Can be null. */
    private final Thread.UncaughtExceptionHandler handler;

    /** Internal storage for the name of the handler. Can be null. */
    private final String name;


    /**
     * Constructor for transporting informations of the
     * Thread handler. If this constructor has been used
     * it is not posible that informations of the awt
     * exception handler can be transported.
     *
     * @param thread handler for threads, if it is null,
     * please use the other constructor.
     */
    public ExceptionHandlerInfo(final Thread.UncaughtExceptionHandler thread) {
        // A null handler throws a NullPointerException here; use the two-argument constructor
        // instead.
        this(thread, thread.getClass( ).getName( ));
    }


    /**
     * Constructor that can be used to store the information about one
     * specific exceptionhandler. If you want to store information about
     * the awt exception handler you have to set the thread value <b>null
     * </b> and give the name of the class.
     *
     * @param thread handler for threads, if this parameter is set, the
     * other one has to be null.
     * @param name of the awt handler, use <b>null</b> if <b>this</b> is
     * an awt handler!
     */
    public ExceptionHandlerInfo(final Thread.UncaughtExceptionHandler thread, final String name) {
        this.handler = thread;
        this.name = name;
    }


    /**
     * Returns true if no informations about a valid
     * Exceptionhandler has been transmitted to this
     * class. Otherwise false.
     *
     * @return false if <b>thread</b> field is not <b>null</b>
     * <b>or</b> the <i>name</i> of the awt exception handler.
     * If both is null the internal status of this instance ist empty
     * and true will be returned, so the status of this instance is empty.
     */
    public final boolean isEmpty() {
        // Empty means both fields are null; a name without a handler describes an AWT handler
        // only.
        return ((this.handler == null) && (this.name == null));
    }

    /**
     * Return the handler if available.
     *
     * @return the internal handler, can be <b>null</b>.
     */
    public final Thread.UncaughtExceptionHandler getHandler() {
        return this.handler;
    }

    /**
     * Returns the name of an AWT exceptionhandler. Can be <b>null</b>.
     *
     * @return the name of the AWT exceptionhandler.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Generates a String out of this class needed for debug purpose.
     */
    public final String toString() {
    	final StringBuilder sb = new StringBuilder( "ExceptionHandlerInfo[" );

    	if (this.handler == null) {
    		// only AWT handler available
    		if (this.name != null) {
    			sb.append( "AWT: " );
    			sb.append( this.name );
    		}
    	} else {
    		// only Thread handler available
    		if (this.name == null) {
    			sb.append( "Threads: " );
    			sb.append( this.handler.getClass( ).getName( ) );
    		} else if (this.handler.getClass( ).getName( ).equals( this.name )) {
    			sb.append( this.name );
    		} else {
    			// both handlers available
    			sb.append( "Threads: " );
    			sb.append( this.handler.getClass( ).getName( ) );
    			sb.append( ", AWT: " );
    			sb.append( this.name );
    		}
    	}
    	sb.append( ']' );
    	return sb.toString( );
    }

}

package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateMethods;

import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Handler for {@link Throwable Throwables} that became uncaught and that would be able to terminate the current thread.
 * <p>
 * This handler can be registered to become the default handler for such throwables.
 * <p>
 * The default implementation of this uncaught handler logs the throwable to a {@link Logger}. It is possible to add a customer
 * handler by updating the method {@link ZalbenexUncaughtExceptionHandler#handle(Throwable)} in a sub class.
 * <p>
 * More handlers can be added by updating the method {@link ZalbenexUncaughtExceptionHandler#uncaughtException(Thread, Throwable)} in
 * the sub class.
 */
public class ZalbenexUncaughtExceptionHandler implements INoObfuscateMethods, Thread.UncaughtExceptionHandler
{

    /**
     * The logger of this class.
     */
    private static final Logger logger = Logger.getLogger(ZalbenexUncaughtExceptionHandler.class);

    /**
     * This constant reflects the java system property to explicitly set the exception handler for the AWT thread.
     */
    public static final String SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER = "sun.awt.exception.handler";

    /**
     * This is a stack of {@link ExceptionHandlerInfo snapshots} holding enough information to restore the former exception handler. Since
     * the handlers should be used in a static way (only one single exception handler for the whole system and one single exception
     * handler for the swing EDT) we have to use static members to keep track of the current exception handlers.
     * <p>
     * Each time a new handler is registered, the old handler is pushed to the stack to allow to restore the old handler. The helper
     * methods {@link #determineCurrentHandler()} and {@link #setExceptionhandler(ExceptionHandlerInfo)} read and set the current handlers.
     */
    private static Stack handlerStack = new Stack();

    /**
     * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
     */
    public void uncaughtException(Thread t, Throwable e)
    {
        // The full stack trace goes only to info level, while error level gets just the message.
        String msg = "ZalbenexUncaughtExceptionHandler.uncaughtException(...): ";
        msg += "Error occurred in thread " + t.getName();
        logger.error(msg + ": " + e);
        logger.info(msg, e);
    }

    /**
     * Handles the throwable as an uncaught exception of the current thread.
     * 
     * @param e the error that should be aware of
     */
    public void handle(Throwable e)
    {
        uncaughtException(Thread.currentThread(), e);
    }

    /**
     * @param handler to be added to uncaught exceptions of threads that possibly call this handler.
     */
    public synchronized static void registerHandlerGlobally(Thread.UncaughtExceptionHandler handler)
    {
        // prepare
        ExceptionHandlerInfo newHandler = new ExceptionHandlerInfo(handler);
        // The check runs first, so a refused handler leaves both the stack and the current
        // handlers unchanged.
        performConsistencyChecks(newHandler);
        ExceptionHandlerInfo currentHandler = determineCurrentHandler();

        // perform and update
        if (!currentHandler.isEmpty()) {
            // log in case at least one exception handler is replaced
            logger
                    .warn("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): I override an already registered exception handler: "
                            + currentHandler + " ==> " + newHandler);
        }
        // push the old handler to the stack for allowing a restore
        handlerStack.push(currentHandler);
        setExceptionhandler(newHandler);
    }

    /**
     * This method performs several checks for the provided handler.
     * 
     * @param newHandler to be checked.
     */
    private static void performConsistencyChecks(ExceptionHandlerInfo newHandler)
    {
        /*
         * Prior to change the handler we will perform some checks trying to avoid unsupported operations. Therefore, we will will try
         * to perform the actual operations that we have to handle.
         */
        Class<?> clazz = null;
        try {
            /*
             * We will determine the thread context class loader and we will use it for loading the exception handler. Finally we will
             * instantiate a fresh exception handler.
             */
            ClassLoader threadContextClassLoader = Thread.currentThread().getContextClassLoader();
            // This loads the class by name the same way the AWT property would, so the property
            // name is only set if this step works.
            clazz = Class.forName(newHandler.getName(), true, threadContextClassLoader);
            // This also requires a public no-argument constructor.
            clazz.newInstance();
        }
        catch (Exception e) {
            logger.error("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): "
                    + "Could not use the thread context class loader to load the exception handler and create a new instance of it");
            throw new UnsupportedOperationException(
                    "Could not use the thread context class loader to load the exception handler and create a new instance of it", e);
        }

        try {
            // the handler class has to offer the public method handle(Throwable), declared or inherited
            clazz.getMethod("handle", Throwable.class);
        }
        catch (Exception e) {
            // without the method handle(Throwable) the handler is refused
            String msg = "The method handle(Throwable) is missing in the class " + newHandler.getName();
            logger.error("ZalbenexUncaughtExceptionHandler.registerHandlerGlobally(...): " + msg);
            throw new UnsupportedOperationException(msg, e);
        }

        // control will flow to this position if no checks have failed
    }

    /**
     * This will restore the former uncaught exception handler if it was ever registered before. If no former exception handler was
     * registered, then a {@link RuntimeException} will be thrown.
     */
    public synchronized static void restoreOldExceptionHandler()
    {
        // Each restore must pair with an earlier registerHandlerGlobally call, and the calls
        // unwind in reverse order.
        if (handlerStack.isEmpty()) {
            // not a single handler has been registered, so the case is very exceptional and an exception is thrown
            throw new RuntimeException("The stack of exception handlers is empty. Please ensure that you only restore the old handler "
                    + "if you have registered a handler.");
        }
        ExceptionHandlerInfo handler = (ExceptionHandlerInfo) handlerStack.pop();
        setExceptionhandler(handler);
    }

    /**
     * @return the current handlers for uncaught exceptions in threads. (This snapshot can be a NO-OP placeholder).
     */
    private synchronized static ExceptionHandlerInfo determineCurrentHandler()
    {
        // The snapshot holds both the default thread handler and the AWT property, so they are
        // restored together.
        ExceptionHandlerInfo currentHandler = new ExceptionHandlerInfo(Thread.getDefaultUncaughtExceptionHandler(), System
                .getProperty(SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER));
        return currentHandler;
    }

    /**
     * @param newHandler to update the exception handler
     */
    private static synchronized void setExceptionhandler(ExceptionHandlerInfo newHandler)
    {
        logger.debug("ZalbenexUncaughtExceptionHandler.setExceptionhandler(...): Set the exception handler to " + newHandler);
        Thread.setDefaultUncaughtExceptionHandler(newHandler.getHandler());
        // A null class name removes the property, which is how the empty placeholder is restored.
        if (newHandler.getName() == null) {
            System.clearProperty(ZalbenexUncaughtExceptionHandler.SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER);
        }
        else {
            System.setProperty(ZalbenexUncaughtExceptionHandler.SYSTEM_PROPERTY_AWT_EXCEPTION_HANDLER, newHandler
                    .getName());
        }
    }
}

package de.zalbenex.common.java5.lang;

import de.zalbenex.common.java5.io.SerializableHelper;

/**
 * A generic Serializable subclass of {@link RuntimeException}.
 * <p>
 * This class can be used as a replacement for all non-serializable Throwable
 * classes. It stores the original exception class name; the class itself is
 * only kept until serialization and is reloaded by its name afterwards.
 * </p>
 * 
 */
public class GenericSerializableRuntimeException extends RuntimeException
{
    /**
     * The class of the original Throwable which has been replaced by this. It
     * is declared as transient; after deserialization it is reloaded from the
     * stored class name.
     */
    private transient Class originalClass;

    /**
     * The name of the class of the original Throwable which has been replaced
     * by this serializable Throwable.
     */
    private final String originalClassName;

    /**
     * Create a new instance of {@link GenericSerializableRuntimeException}.
     * <p>
     * Use the copy-constructor. All arguments are copied from the specified
     * original Throwable. Only the nested Throwable itself has to be
     * serializable.
     * </p>
     * 
     * @param originalThrowable
     *            the Throwable which has to be replaced. Only the nested
     *            Throwable must be serializable.
     */
    public GenericSerializableRuntimeException(final Throwable originalThrowable)
    {
        // The message, cause and stack trace come from the original, so the replacement keeps the
        // original's cause chain; that cause must already be serializable.
        this(originalThrowable.getClass(), originalThrowable.getLocalizedMessage(), originalThrowable.getCause(),
                        originalThrowable.getStackTrace());
    }

    /**
     * Create a new instance of {@link GenericSerializableRuntimeException}.
     * <p>
     * In contrast to the other constructor, the original Throwable itself has
     * not to be serializable, but the nested Throwable has to be serializable.
     * </p>
     * 
     * @param originalClass
     *            the class of the original Throwable
     * @param message
     *            the message describing the problem
     * @param cause
     *            the Throwable which caused the problem
     * @param originalStackTrace
     *            the stack trace of the original throwable.
     */
    public GenericSerializableRuntimeException(final Class originalClass, final String message, final Throwable cause,
                    final StackTraceElement[] originalStackTrace)
    {
        // Only message and cause go to RuntimeException; the original's class is kept separately.
        super(message, cause);

        // This check runs only when assertions are enabled; without them a non-serializable cause
        // is accepted silently.
        assert SerializableHelper.getInstance().isSerializable(cause, null) : "Nested exception is not serializable: "
                        + cause;

        // The original's stack trace replaces the one taken when this replacement was built, so
        // traces point to where the original failure happened.
        setStackTrace(originalStackTrace);

        this.originalClass = originalClass;
        // The name is stored as a String so it survives serialization, while the transient Class
        // reference does not.
        this.originalClassName = originalClass.getName();
    }

    /**
     * Returns the Class of the original exception. If the class can be loaded
     * in the current context, the class itself is returned. If not, an instance
     * of {@link NoClassDefFoundError} is thrown.
     * 
     * @return the original Throwable Class where possible.
     * @throws NoClassDefFoundError
     *             if the class of the original exception could not be found.
     */
    public Class getOriginalExceptionClass()
    {
        // After deserialization the transient field is null; before that it holds the class passed
        // in.
        Class result = originalClass;

        if (result == null)
        {
            // The Class was not serialized, so it has to be rebuilt using the
            // normal class loader

            try
            {
                // Try to reload the class of the original exception using the
                // default classloader
                result = Class.forName(this.originalClassName);
                // The loaded class is cached, so later calls skip Class.forName.
                originalClass = result;
            }
            catch (ClassNotFoundException e)
            {
                // ClassNotFoundException is converted to an Error, so callers do not have to
                // declare a checked exception.
                throw new NoClassDefFoundError(this.originalClassName);
            }
        }

        return result;
    }
}

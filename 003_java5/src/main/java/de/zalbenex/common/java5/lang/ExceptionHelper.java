package de.zalbenex.common.java5.lang;

import de.zalbenex.common.java5.io.SerializableHelper;
import de.zalbenex.common.java5.lang.reflect.ZalbenexFieldAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Offers helper methods in the context of Exceptions.
 * 
 */
public final class ExceptionHelper
{
    private static final Logger LOG = Logger.getLogger(ExceptionHelper.class);

    private static final ExceptionHelper INSTANCE = new ExceptionHelper();

    /**
     * The keys are Throwable subclasses and the values are the names of the fields those classes
     * declare for their nested exception.
     */
    private static final Map<Class, String> CAUSE_FIELD_NAMES = new HashMap<Class, String>();

    static
    {
        // Mapping known exceptions to the name of the field where the nested
        // exception is stored
        // Add an entry here when you have a specific subclass of Throwable
        // where you want separate field name for the nested exception.
        // Be sure, that the class InvocationTargetException is always included.
        CAUSE_FIELD_NAMES.put(InvocationTargetException.class, "target");
    }

    private ExceptionHelper()
    {
    }

    /**
     * Returns the only instance of type <code>ExceptionHelper</code>.
     * 
     * @return the only instance of type <code>ExceptionHelper</code>.
     */
    public static ExceptionHelper getInstance()
    {
        // The helper has no state, so one shared instance serves every caller.
        return INSTANCE;
    }

    /**
     * Sets the cause of a Throwable by modifying the corresponding field,
     * independently from the available setCause..() methods.
     * 
     * @param throwable
     *            a throwable, where the cause must be changed
     * @param cause
     *            the new nested exception
     */
    @SuppressWarnings("unchecked")
    public final void setCauseForced(final Throwable throwable, final Throwable cause)
    {
        // Together these hold the most specific mapped class the throwable is an instance of, so a
        // subclass entry wins over a superclass entry whatever the map's iteration order.
        Class specificClass = null;
        String specificFieldName = null;

        for (final Class<?> clazz : CAUSE_FIELD_NAMES.keySet())
        {
            // An entry replaces the current pick only if it is a subclass of the current pick.
            if (clazz.isInstance(throwable) && (specificClass == null || specificClass.isAssignableFrom(clazz)))
            {
                specificClass = clazz;
                specificFieldName = CAUSE_FIELD_NAMES.get(clazz);
            }
        }

        // No mapped class matches, so the standard cause field declared in Throwable is used.
        if (specificClass == null)
        {
            specificClass = Throwable.class;
            specificFieldName = "cause";
        }

        // Retrieve the field of the specificFieldName that has to be set
        Field specificField = null;
        try
        {
            // getDeclaredField looks only at the class itself, never its superclasses, so each map
            // entry must name the class that declares the field.
            specificField = specificClass.getDeclaredField(specificFieldName);
        }
        catch (Exception e)
        {
            // Any lookup failure is wrapped unchecked, so callers such as getSerializableThrowable
            // can catch it as a plain Exception.
            throw new UnsupportedOperationException("Could not retrieve the field " + specificFieldName
                            + " from the class " + specificClass.getName(), e);
        }

        // Set the field for the cause without checking any setCause() methods
        ZalbenexFieldAccessor.set(throwable, specificField, cause);
    }

    /**
     * Returns a Throwable with the same cause hierarchy as the specified
     * throwable. The only difference is that all cause Throwables now are
     * Serializable.
     * <p>
     * If the specified throwable and all its causes are serializable, the
     * specified throwable is returned. Otherwise all non-serializable causes
     * are replaced by an instance of GenericSerializableRuntimeException.
     * </p>
     * 
     * @param throwable
     *            a Throwable that has to be Serializable.
     * @return a Serializable Throwable with the same or a less specific type
     *         than the given one.
     */
    public final Throwable getSerializableThrowable(final Throwable throwable)
    {
        // The result of this method
        Throwable result;

        // A null context is passed to each isSerializable call here.
        SerializableHelper helper = SerializableHelper.getInstance();

        // Check the easy case first
        if (helper.isSerializable(throwable, null))
        {
            result = throwable;
        }
        else
        {
            // There's at least one nested throwable that can't be serialized
            // It has to be replaced by a Serializable subclass

            // List for all nested Throwables
            final List<Throwable> nestedThrowableList = new ArrayList<Throwable>();

            // Collect all nested throwables and check them
            for (Throwable current = throwable; current != null; current = current.getCause())
            {
                // The list runs from outermost at index 0 to innermost at the end, so index i - 1
                // always wraps index i.
                nestedThrowableList.add(current);

                // A throwable that is its own cause would loop forever here; the assertion only
                // guards this when assertions are enabled.
                assert current.getCause() != current : "The cause of " + current + " is the same object";
            }

            // Check the nested throwables from inside out (last one first)
            for (int i = nestedThrowableList.size() - 1; i >= 0; i--)
            {
                final Throwable current = nestedThrowableList.get(i);

                // The chain is walked innermost first, so when a replacement is built its cause is
                // already serializable, as the replacement's constructor requires.
                if (!helper.isSerializable(current, null))
                {
                    // Current nested throwable has to be replaced by a
                    // Serializable one
                    final GenericSerializableRuntimeException serializableThrowable = new GenericSerializableRuntimeException(current);

                    // Set this serializable replacement in the list of nested
                    // throwables
                    nestedThrowableList.set(i, serializableThrowable);

                    // Adopt the replacement to the less nested throwable
                    if (i > 0)
                    {
                        // This reads the list, so it may already be a replacement from a failed
                        // step one level deeper.
                        final Throwable lessNestedThrowable = nestedThrowableList.get(i - 1);
                        try
                        {
                            // Set the serializable replacement as the cause of
                            // the less nested throwable
                            setCauseForced(lessNestedThrowable, serializableThrowable);
                        }
                        catch (Exception e)
                        {
                            // The replacement for the outer throwable copies that throwable's
                            // current cause, so the non-serializable inner one is still linked
                            // until a later step replaces the outer one too.
                            LOG.warn("ExceptionHelper.getSerializableThrowable: Could not set the nested exception"
                                    + " of " + lessNestedThrowable.getClass()
                                    + ". I will replace this exception"
                                    + " with a GenericSerializableRuntimeException.", e);

                            // If replacing the less nested makes trouble, the
                            // less nested has to be replaced by a replacement
                            // again. In other words - if you can't retrieve
                            // the nested exception the whole class hierarchy of
                            // the less nested throwable is deleted

                            // Replace the problematic less nested
                            final GenericSerializableRuntimeException replacementForLessNested = new GenericSerializableRuntimeException(lessNestedThrowable);

                            // The loop then visits index i - 1 and, if the new replacement is not
                            // serializable, replaces it again with its own wrapper.
                            nestedThrowableList.set(i - 1, replacementForLessNested);
                        }
                    }
                }
            }
            // Index 0 is the outermost throwable or its replacement, so the returned type is the
            // same or less specific.
            result = nestedThrowableList.get(0);
        }
        return result;
    }

    /**
     * Iterates over the specified throwable and its causes and returns all
     * single error messages in a row separated by the given separator.
     * <p>
     * In case of no error message the class name of the throwable is added to
     * the text, so no empty message can be created from this method.
     * </p>
     * 
     * @param throwable
     *            the exception beginning with the human-readable name
     * @param separator
     *            a separator-string to pu between the error messages. If
     *            <code>null</code> or an empty string is passed, a simple
     *            whitespace (" ") is used.
     * @param ignoredThrowables
     *            the throwable classes whose class name is left out of the
     *            text, e.g. a ParseException. Hint: for a throwable without a
     *            message the class name is added anyway.
     * @return all error messages in a readable row.
     */
    public static String getErrorTextWithCauses(final Throwable throwable, final String separator,
            final Class... ignoredThrowables)
    {
        String usedSeparator = separator;
        // A null or empty separator falls back to one space, so causes never run together.
        if (usedSeparator == null || usedSeparator.length() == 0)
        {
            usedSeparator = " ";
        }

        final StringBuilder errorTextBuffer = new StringBuilder();

        Throwable currentThrowable = throwable;
        while (currentThrowable != null)
        {
            // The separator and "Cause: " go only between entries. For example, "IOException: disk
            // full Cause: bad block" with the default separator.
            if (errorTextBuffer.length() > 0)
            {
                errorTextBuffer.append(usedSeparator);
                errorTextBuffer.append("Cause: ");
            }

            // Class names are shown by default; only classes matching ignoredThrowables may drop
            // them.
            boolean classNameNecessary = true;

            // If the class of a throwable is ignored, print only its message
            if (ignoredThrowables != null)
            {
                for (Class toBeIgnoredClass : ignoredThrowables)
                {
                    if (toBeIgnoredClass.isInstance(currentThrowable))
                    {
                        classNameNecessary = false;
                        break;
                    }
                }
            }

            // Don't print an empty message - in this case the classname is
            // necessary
            String messageOfCurrentThrowable = currentThrowable.getLocalizedMessage();
            // A missing or empty message forces the class name even for ignored classes, so no
            // entry is ever blank.
            if (messageOfCurrentThrowable == null || messageOfCurrentThrowable.length() == 0)
            {
                classNameNecessary = true;
            }

            // Cut the full way class name
            if (classNameNecessary)
            {
                final Class<? extends Throwable> currentThrowableClass = currentThrowable.getClass();
                // The class name is cut down before it is appended, as the comment above says.
                final String simpleClassName = ClassHelper.getSimpleName(currentThrowableClass.getName(), 0);

                errorTextBuffer.append(simpleClassName);
            }

            if (messageOfCurrentThrowable != null && messageOfCurrentThrowable.length() > 0)
            {
                if (classNameNecessary)
                {
                    errorTextBuffer.append(": ");
                }

                errorTextBuffer.append(messageOfCurrentThrowable);
            }

            // A null throwable gives an empty string; the loop ends when getCause returns null.
            currentThrowable = currentThrowable.getCause();
        }

        return errorTextBuffer.toString();
    }
}

package de.zalbenex.common.java5.lang.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A utility class for invoking methods in a reflective way.
 */
public final class ZalbenexMethodAccessor {

	/** The accessors single instance. */
	private static final ZalbenexMethodAccessor INSTANCE = new ZalbenexMethodAccessor();

	/**
	 * Does nothing. This avoids that other classes can instantiate it.
	 */
	private ZalbenexMethodAccessor() {
	}

	/**
	 * Returns an instance of the accessor.
	 * 
	 * @return An instance of the accessor.
	 */
	public static ZalbenexMethodAccessor getInstance() {
		return INSTANCE;
	}

	/**
	 * Invokes a method for a given object. The method itself has to be unique
	 * in its class. Also overloads of that class are not allowed. If there are
	 * more than one method then an exception will be thrown.
	 * 
	 * If you are going to invoke the method repeatedly then it is recommended
	 * to retrieve the method explicitly, to set its accessibility and to use it
	 * upon request.
	 * 
	 * @param obj
	 *            The object for which the method has to be invoked.
	 * @param methodName
	 *            The name of the method to invoke.
	 * @param args
	 *            The optional method arguments, may be left.
	 * @return The result of the function that has been invoked.
	 * @throws InvocationTargetException
	 *             Is thrown if there has been an exception inside the invoked
	 *             method.
	 */
	public final Object invokeUniqueMethod(final Object obj, final String methodName, final Object... args)
			throws InvocationTargetException {
		// Only the argument count narrows the search, not the argument types, so overloads with
		// the same arity make this call fail. A null obj or args fails here with a
		// NullPointerException.
		final Method method = getUniqueMethod(obj.getClass(), methodName, true, args.length);
		// Get the target priviledged access to the method
        method.setAccessible(true);
		try {
			// Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException,
			// which is passed on to the caller.
			return method.invoke(obj, args);
		} catch (final IllegalAccessException e) {
			throw new UnsupportedOperationException("Could not access the method because of its visibility", e);
		}
	}

	/**
	 * Selects a {@link Method} with the given name and number of arguments.
	 * 
	 * The returned {@link Method} has to be the unique method of the class and
	 * its superclasses. If it is contained only once in that object graph then
	 * it will be returned. If there are no methods or if there are the same or
	 * like methods, then an exception will be thrown.
	 * 
	 * Also synthetic methods are not taken into account.
	 * 
	 * @param clazz
	 *            The class of the method using reflection.
	 * @param methodName
	 *            The name of the method that has to be retrieved.
	 * @param searchSuperClasses
	 *            Used to configure whether the superclasses will be searched or
	 *            not. If true, the superclasses are searched as long as no
	 *            matching method has been found in a subclass. If false, only
	 *            the given class is searched.
	 * @param parameterCount
	 *            The optional number of arguments of the method. The parameter
	 *            may be null. In that case only the name of the method will be
	 *            used to select one or not.
	 * @return The unique method with the given name and the optional number of
	 *         arguments.
	 */
	public final Method getUniqueMethod(Class<?> clazz, final String methodName, final boolean searchSuperClasses, Integer parameterCount) {
		Method theOnlyMethod = null;

		boolean exceptionOccurred = false;

		Class<?> currentClass = clazz;
		do {
			// getDeclaredMethods covers every visibility but only this class, so inherited methods
			// are reached by walking up the superclass chain.
			final Method[] methods = currentClass.getDeclaredMethods();
			for (final Method method : methods) {
				if (method.isSynthetic()) {
					// filter out synthetic methods
					continue;
				}
				
				// Check the methods access level
				final int modifiers = method.getModifiers();
				// Private methods are accepted only in the class the search starts from.
				if (!currentClass.equals(clazz)) {
					// If a method has been inherited then it may not be
					// private. The bottommost class may contain private methods
					// which overwrite abstract methods of superclasses. But
					// because it is private it is not accessible.
					// If it is not covered by the superclass than it is not
					// visible for them.
					if (Modifier.isPrivate(modifiers)) {
						continue;
					}
				}

				// Check whether the methods name matches
				if (!method.getName().equals(methodName)) {
					continue;
				}

				// A null count means any arity matches, so the name alone must be unique.
				if (parameterCount != null) {
					if (method.getParameterTypes().length != parameterCount) {
						continue;
					}
				}

				// A second match in the same class makes the result ambiguous; the scan stops and
				// the error path below runs.
				if (theOnlyMethod != null) {
					// If there was a method which matched the name and the
					// parameter count (if demanded by the user) before then it
					// would not be the unique method.
					exceptionOccurred = true;
					break;
				}

				// The method is a candidate for the unique method
				theOnlyMethod = method;
			}

			// The first class with a match ends the search, so a subclass method hides same-named
			// superclass methods and they are never counted as duplicates.
			if (theOnlyMethod != null) {
				break;
			}

			currentClass = currentClass.getSuperclass();

		} while (searchSuperClasses ? currentClass != null : currentClass != null && currentClass.equals(clazz));

		// Nothing found anywhere is reported through the same exception as an ambiguous match.
		if (theOnlyMethod == null) {
			// If the method was null after all methods have been searched then
			// declare that an exception occurred.
			exceptionOccurred = true;
		}

		if (exceptionOccurred) {
			final StringBuffer errorMessage = new StringBuffer("The class ");
			errorMessage.append(clazz.getName());
			if (searchSuperClasses) {
				errorMessage.append(" and its superclasses");
			}
			errorMessage.append(" does not contain exactly one method with the name ");
			errorMessage.append(methodName);
			if (parameterCount != null) {
				errorMessage.append(" and ");
				errorMessage.append(parameterCount);
				errorMessage.append(" parameters");
			}
			// The message covers both failure kinds, for example "The class X and its superclasses
			// does not contain exactly one method with the name run and 0 parameters".
			throw new IllegalArgumentException(errorMessage.toString());
		}

		return theOnlyMethod;
	}

}

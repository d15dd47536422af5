/*
 * Declares an empty class with no members, extending only Object.
 */
package de.zalbenex.common.java5.lang.reflect;

public class InvocationTargetRuntimeException {
}

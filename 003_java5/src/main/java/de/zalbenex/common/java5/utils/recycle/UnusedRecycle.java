package de.zalbenex.common.java5.utils.recycle;

/**
 * Placeholder class, so that this package is not empty. Please use this class, if needed.
 */
final class UnusedRecycle {

}

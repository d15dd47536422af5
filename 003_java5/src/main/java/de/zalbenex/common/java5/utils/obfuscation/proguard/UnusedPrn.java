package de.zalbenex.common.java5.utils.obfuscation.proguard;

/**
 * Placeholder class, so that this package is not empty. Please use this class, if needed.
 */
@Deprecated
public class UnusedPrn {

}

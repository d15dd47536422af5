package de.zalbenex.common.java5.utils.obfuscation;

/**
 * ProGuard: this is the marker interface. Classes having this interface are not obfuscated. That means that this has to be specified in the final configuration file as everything else like single
 * methods or fields is not recognized.
 * 
 * 
 */
public interface INoObfuscate extends INoObfuscateClassName, INoObfuscateFields, INoObfuscateMethods {
}

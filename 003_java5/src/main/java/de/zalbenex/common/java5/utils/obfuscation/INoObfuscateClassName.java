package de.zalbenex.common.java5.utils.obfuscation;

/**
 * This is a marker interface representing the classes from which the name must not be processed by ProGuard.
 * <p>
 * The getOriginalClassName(String)-method is used to translate obfuscated class names into the original class names again.
 * </p>
 */
public interface INoObfuscateClassName {

}

package de.zalbenex.common.java5.lang;

import java.util.Locale;

import de.zalbenex.common.java5.lang.ClassLoaderHelper.ResourceNameFilter;

/**
 * Filters all resources with names ending with '.class'.
 * 
 */
final class ClassResourceNameFilter implements ResourceNameFilter
{
    /**
     * Package-private constructor of {@link ClassResourceNameFilter}.
     */
    ClassResourceNameFilter()
    {
    }

    /**
     * {@inheritDoc}
     */
    public final boolean accept(final String resourceName)
    {
        // Check if the resource name ends with string '.class'
        final boolean isClassResource = resourceName.toLowerCase(Locale.getDefault()).endsWith(".class");
        // The default locale is used for lower-casing, so the result can depend on locale for some
        // names.
        return isClassResource;
    }
}

package de.zalbenex.common.java5.utils.obfuscation.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * All class name information, accessible by original or obfuscated name. Interface for / of deobfuscation.
 * 
 * 
 */
public final class ObfuscationClassInfoSet { // $ANALYSIS - IGNORE : PMD:DUPLICATE_CODE

    /** Logger for this class. */
    private static final Logger LOG = Logger.getLogger(ObfuscationClassInfoSet.class);

    /** Maps the original name onto the information object. */
    private final Map infosByOriginalName;

    /** Maps the obfuscated name onto the information object. */
    private final Map infosByObfuscatedName;

    /**
     * Constructor. Create the objects exclusively for storing.
     */
    public ObfuscationClassInfoSet() {
        this.infosByOriginalName = new HashMap();
        this.infosByObfuscatedName = new HashMap();
    }

    /**
     * This constructor recreates this object from the string representation of an object created with getStringRepresentation(). The single class infos are separated from each other by the
     * separator character ':'.
     * 
     * @param stringRepresentation
     *            The string representation which first has to be split into the string representations of the individual class infos.
     */
    public ObfuscationClassInfoSet(final String stringRepresentation) {
        this();

        // May wonder why there is a Character.toString(). There should
        // be a variant for a string explicitly accepting a char as a separator.
        final StringTokenizer t = new StringTokenizer(stringRepresentation, Character.toString(':'));

        while (t.hasMoreTokens()) {
            final String singleStringRepresentation = t.nextToken();

            // putting a new Info for each substring of the string representation.
            // Here the objects are reconstructed from their string representation using the ClassInfo constructor that accepts String objects.
            addInformation(new ObfuscationClassInfo(singleStringRepresentation));
        }
    }

    /**
     * Retrieves information about a class using the original name.
     * 
     * @param originalClassName
     *            The original name
     * @return The information object or null.
     */
    public final ObfuscationClassInfo getInfoForOriginalClassName(final String originalClassName) {
        return (ObfuscationClassInfo) infosByOriginalName.get(originalClassName);
    }

    /**
     * Retrieves the single String representation, which can then be passed to the object.
     * 
     * The result consists of all the single class infos, separated from one another by the character ':'. In order to reconstruct this object, a tokenizer is used to split the string into the
     * string representations of the single elements, each of which can then be passed to an ObfuscationClassInfo object.
     * 
     * @return The single String representation!
     * @see ObfuscationClassInfo
     * @see #ObfuscationClassInfoSet(String)
     */
    public final String getStringRepresentation() {
        final StringBuffer b = new StringBuffer();

        // The separator character must not occur in any of the component strings.

        for (Iterator o = infosByObfuscatedName.values().iterator(); o.hasNext();) {
            String stringRepresentation;
            {
                ObfuscationClassInfo classInfo;
                classInfo = (ObfuscationClassInfo) o.next();
                stringRepresentation = classInfo.getStringRepresentation();
            }

            // A ':' inside an entry would split it apart again when the string is read back, so
            // such an entry causes an error instead.
            if (stringRepresentation.indexOf(':') >= 0) {
                throw new AssertionError("The string representation '" + stringRepresentation + "' of a single class info contains the separator character '" + ':' + "'");
            } else if (b.length() > 0) {
                b.append(':');
            }

            b.append(stringRepresentation);
        }

        return b.toString();
    }

    /**
     * Gets information about a class using the so called obfuscated name.
     * 
     * @param obfuscatedName
     *            The obfuscated (that is: the nonsense) name
     * @return class information.
     */
    public final ObfuscationClassInfo getInfoForObfuscatedClassName(final String obfuscatedName) {
        return (ObfuscationClassInfo) infosByObfuscatedName.get(obfuscatedName);
    }

    /**
     * This is the basic method that fills the class name database.
     * 
     * @param aClsInfo
     *            Adds information about a class!
     */
    public final void addInformation(final ObfuscationClassInfo aClsInfo) {
        // A duplicate name replaces the earlier entry in that map only. The other map can then
        // still point to the old info, so the two maps may disagree.
        infosByOriginalName.put(aClsInfo.getOriName(), aClsInfo);
        infosByObfuscatedName.put(aClsInfo.getObfuscatedName(), aClsInfo);
    }

    /**
     * Number of single entries.
     * 
     * @return Number!
     */
    public final int size() {
        return infosByOriginalName.size();
    }
}

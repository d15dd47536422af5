package de.zalbenex.common.blowfishj.obfuscation.proguard;

import de.zalbenex.common.blowfishj.obfuscation.internal.ObfuscationClassInfoStore;
import de.zalbenex.common.java5.utils.obfuscation.ObfuscationHelper;
import de.zalbenex.common.java5.utils.obfuscation.internal.ObfuscationClassInfo;
import de.zalbenex.common.java5.utils.obfuscation.internal.ObfuscationClassInfoSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Helper class that tries to decode obfuscated class names.<br>
 * <br>
 * In order to use this obfuscation reader you have to run the
 * <code>{@link #registerProguardAsObfuscationHelper()}</code> method to register
 * this object as a {@link ObfuscationHelper} object. You than obtain
 * the {@link ObfuscationHelper} object using the {@link ObfuscationHelper#getInstance()}
 * method.
 */
public class ObfuscationHelperProguard extends ObfuscationHelper {

    private final static Logger LOG = Logger.getLogger (ObfuscationHelperProguard.class);

    /** The file describing the obfuscated class names and the original names */
    public static final String RESOURCE_INFO_FILE = "/de/zalbenex/common/blowfishj/Organizer.class";

    /**
     * The set with all {@link ObfuscationClassInfo} objects.
     */
    private ObfuscationClassInfoSet classInfoSet;

    /**
     * Create a new {@link ObfuscationHelperProguard}.
     */
    public ObfuscationHelperProguard () {
        // Starts with an empty set, so getOriginalClassName works even when no info resource is
        // loaded.
        classInfoSet = new ObfuscationClassInfoSet ();
    }

    /**
     * Register this Class as instanceof of the {@link ObfuscationHelper}
     * class.
     */
    public static void registerProguardAsObfuscationHelper () {
        try {

            ObfuscationHelperProguard obfuscationHelperProguard = new ObfuscationHelperProguard ();
            // The instance is registered before loading. A missing or unreadable resource still
            // leaves a helper installed, and that helper returns names unchanged.
            setInstance (obfuscationHelperProguard);

            URL resource = ObfuscationHelperProguard.class.getResource (RESOURCE_INFO_FILE);
            if (resource == null) {
                LOG.debug ("There's no class information resource");
                return;
            }

            ObfuscationClassInfoSet classInfo = new ObfuscationClassInfoStore ().readInformation (resource);
            if (classInfo == null) {
                LOG.debug ("The class information is empty");
                return;
            }

            obfuscationHelperProguard.classInfoSet = classInfo;
        } catch (Exception e) {
            // Every loading failure is swallowed and logged only at debug level. Callers cannot
            // tell it failed, except that names are not translated.
            LOG.debug ("Could not load class information: " + e);
        }
    }

    @Override
    public String getOriginalClassName (String aObfuscatedClassName) {
        ObfuscationClassInfo obfuscationClassInfo = classInfoSet.getInfoForObfuscatedClassName (aObfuscatedClassName);
        if (obfuscationClassInfo == null) {
            // Names with no known mapping are passed through unchanged.
            return aObfuscatedClassName;
        }

        return obfuscationClassInfo.getOriName ();
    }

    /**
     * Read the provided mapping file.
     * 
     * @param mappingFile The file to read
     * @return The set with the mappings
     */
    @SneakyThrows
    public ObfuscationClassInfoSet readOriginalProguardClassnameMapping (File mappingFile) {
        FileInputStream fileInputStream = null;

        // Matches only class lines such as "a.b.C -> x.y:" or "a.b.C$D_E -> x.z:". Member lines of
        // the mapping file begin with whitespace, so they never match the leading pattern.
        Pattern p = Pattern.compile ("^([0-9a-zA-Z.$_]+) *-> *([0-9a-zA-Z.$_]+):$");

        try {
            ObfuscationClassInfoSet classInfoSet = new ObfuscationClassInfoSet ();
            fileInputStream = new FileInputStream (mappingFile);
            BufferedReader br = new BufferedReader (new InputStreamReader (fileInputStream));

            String strLine;

            while ((strLine = br.readLine ()) != null) {
                Matcher m = p.matcher (strLine);

                if (m.matches ()) {
                    final String oriName = m.group (1);
                    final String obfName = m.group (2);

                    LOG.debug ("ObfuscationHelperProguard: found mapping " + oriName + " => " + obfName);

                    classInfoSet.addInformation (new ObfuscationClassInfo (oriName, obfName));
                }

            }

            LOG.info ("ObfuscationHelperProguard: Found " + classInfoSet.size () + " class name mappings");
            // A mapping file with no class lines counts as an error. This stops an empty info file
            // from being written.
            if (classInfoSet.size () == 0) {
                throw new AssertionError ("I could not find any name mappings in file " + mappingFile);
            }

            return classInfoSet;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close ();
                }

            } catch (Exception e) {
                LOG.warn ("Error occurred", e);
            }
        }
    }

}

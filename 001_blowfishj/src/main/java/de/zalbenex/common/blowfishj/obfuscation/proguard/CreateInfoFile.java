package de.zalbenex.common.blowfishj.obfuscation.proguard;

import de.zalbenex.common.blowfishj.obfuscation.internal.ObfuscationClassInfoStore;
import de.zalbenex.common.java5.utils.log4j.Log4JConfigurator;
import de.zalbenex.common.java5.utils.obfuscation.internal.ObfuscationClassInfoSet;

import java.io.File;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * A class to generate the mapping between the proguard obfuscated class names and the
 * original class names.
 */
public class CreateInfoFile {

    private final static Logger LOG = Logger.getLogger (CreateInfoFile.class);

    public static void main (String[] args) {

        // Logging is configured first because the usage text and errors go only to the logger.
        Log4JConfigurator.initForCommonApplication ();

        final CreateInfoFile me = new CreateInfoFile ();
        try {
            // Any failure from run, including the round-trip AssertionError, is logged along with
            // the usage text and ends the process with status 1.
            me.run (args);

            System.exit (0);

        } catch (Throwable e) {
            LOG.error ("Error in processing the file", e);
            me.printUsage ();
            System.exit (1);
        }

    }

    @SneakyThrows
    public void run (String[] args) {

        // Exactly two arguments are expected, the mapping file and the output directory; any other
        // count exits with status 1 before anything is read.
        if (args.length != 2) {
            printUsage ();
            System.exit (1);
        }

        final ObfuscationHelperProguard obfuscationHelper = new ObfuscationHelperProguard ();

        final File proguardMapFile = new File (args[0]);
        final File proguardAltJar = new File (args[1]);
        // The resource path is placed beneath the output directory, so its package folders must
        // exist; mkdirs below creates them.
        final File outputFile = new File (proguardAltJar, ObfuscationHelperProguard.RESOURCE_INFO_FILE);

        final ObfuscationClassInfoSet obfuscationClassInfoSet = obfuscationHelper.readOriginalProguardClassnameMapping (proguardMapFile);

        final ObfuscationClassInfoStore obfuscationClassInfoStore = new ObfuscationClassInfoStore ();
        outputFile.getParentFile ().mkdirs ();
        obfuscationClassInfoStore.storeInformation (obfuscationClassInfoSet, outputFile);
        LOG.info ("CreateInfoFile: The encrypted obfuscation information has been written to the file " + outputFile.getAbsolutePath ());

        // The check compares only entry counts, so it detects lost entries or an unreadable file,
        // but not altered names.
        final ObfuscationClassInfoSet obfuscationClassInfoSetFile = obfuscationClassInfoStore.readInformation (outputFile.toURI ().toURL ());
        if (obfuscationClassInfoSetFile.size () != obfuscationClassInfoSet.size ()) {
            throw new AssertionError ("The re-imported data has " + obfuscationClassInfoSetFile.size () + " entries instead of " + obfuscationClassInfoSet.size ());
        }

        LOG.info ("CreateInfoFile: The created file could be re-imported correctly, again.");
    }

    private void printUsage () {
        LOG.info ("Usage: " + getClass ().getName () + " <input-file> <output-directory>");
        LOG.info ("Generate the file that can be used to retrieve the original class names from the obfuscated class names.");
        LOG.info ("The generated file '" + ObfuscationHelperProguard.RESOURCE_INFO_FILE + "' will be created in the provided output directory");
    }
}

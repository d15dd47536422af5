/*
 * Checks that CreateInfoFile.run turns a mapping file, whose unindented lines read "full.ClassName
 * -> short.name:", into an info resource inside a classes folder. After registration, the static
 * helper instance maps the short class names back to the full ones, and ClassHelper.getSimpleName
 * uses that mapping. The info file lands on the test classpath and the helper instance is static,
 * so @After deletes the file and installs a fresh default helper.
 */
package de.zalbenex.common.blowfishj.obfuscation.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.lang.ClassHelper;
import de.zalbenex.common.java5.utils.obfuscation.ObfuscationHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateInfoFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The info file goes into the test classes folder, so that it is found on the classpath. */
    private File infoFile;

    @After
    public void removeInfoFile() {
        // Only the first test sets infoFile; the second test writes into temporary folders that
        // the rule removes.
        if (infoFile != null) {
            infoFile.delete();
        }
        ObfuscationHelper.setInstance(new ObfuscationHelper());
    }

    @Test
    public void infoFileFromMappingMapsObfuscatedNamesBack() throws Exception {
        // The folder the test classes were loaded from is on the classpath, so the registration
        // call finds an info file written there as a resource.
        final File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        infoFile = new File(classes, ObfuscationHelperProguard.RESOURCE_INFO_FILE);
        final File mapping = tmp.newFile("mapping.txt");
        // Indented lines name fields and methods. The lines ending in a colon map classes,
        // including a nested class with $ and a name with an underscore.
        Files.write(mapping.toPath(), ("com.example.app.MainFrame -> a.a:\n"
                + "    java.lang.String title -> a\n"
                + "    void show() -> b\n"
                + "com.example.app.Settings -> a.b:\n"
                + "    int count -> a\n"
                + "com.example.app.MainFrame$Listener -> a.c:\n"
                + "com.example.app.my_util -> a.d:\n").getBytes("UTF-8"));

        new CreateInfoFile().run(new String[] {mapping.getPath(), classes.getPath()});
        ObfuscationHelperProguard.registerProguardAsObfuscationHelper();

        assertTrue(ObfuscationHelper.hasInformation());
        assertEquals("com.example.app.MainFrame", ObfuscationHelper.getInstance().getOriginalClassName("a.a"));
        assertEquals("Settings", ClassHelper.getSimpleName("a.b"));
        assertEquals("com.example.app.MainFrame$Listener", ObfuscationHelper.getInstance().getOriginalClassName("a.c"));
        assertEquals("com.example.app.my_util", ObfuscationHelper.getInstance().getOriginalClassName("a.d"));
        // A short name that is absent from the mapping comes back unchanged.
        assertEquals("a.e", ObfuscationHelper.getInstance().getOriginalClassName("a.e"));
    }

    @Test
    public void noInfoFileLeavesNamesMappingWithoutClassesIsRefusedEmptyFolderIsFilled() throws Exception {
        ObfuscationHelperProguard.registerProguardAsObfuscationHelper();
        // With no info file on the classpath, registration leaves names as they are.
        assertEquals("a.a", ObfuscationHelper.getInstance().getOriginalClassName("a.a"));

        final File mapping = tmp.newFile("members-only.txt");
        Files.write(mapping.toPath(), "    int count -> a\n".getBytes("UTF-8"));
        final File out = tmp.newFolder("out");
        try {
            // A mapping with only member lines has no class to map. run refuses it with an
            // AssertionError, which needs assertions turned on, and writes no file.
            new CreateInfoFile().run(new String[] {mapping.getPath(), out.getPath()});
            fail("mapping without class lines");
        } catch (final AssertionError expected) {
        }
        assertFalse(new File(out, ObfuscationHelperProguard.RESOURCE_INFO_FILE).exists());

        // an empty classes folder gets the package folders of the info file
        Files.write(mapping.toPath(), "com.example.A -> a:\n".getBytes("UTF-8"));
        new CreateInfoFile().run(new String[] {mapping.getPath(), out.getPath()});
        assertTrue(new File(out, ObfuscationHelperProguard.RESOURCE_INFO_FILE).isFile());
    }
}

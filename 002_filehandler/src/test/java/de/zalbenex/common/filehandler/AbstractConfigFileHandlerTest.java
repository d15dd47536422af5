/*
 * Checks how an AbstractConfigFileHandler subclass is used. The subclass supplies a map from
 * property to category, the default values and the copying of values into fields.
 * loadConfigurationData uses the file named after the short name plus _config.xml; when that file
 * is missing or cannot be parsed, it is written from the defaults. Each save call writes the file
 * at once.
 */
package de.zalbenex.common.filehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractConfigFileHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A caller's handler: two properties, one of them in its own category. */
    static class AppConfig extends AbstractConfigFileHandler {
        int windowWidth;
        String title;

        AppConfig(final String shortName) {
            super(shortName);
        }

        @Override
        protected void fillPropertiesToCategoriesMap() {
            // Only windowWidth gets a category; title has no entry in the map.
            propertyToCategory.put("windowWidth", "window");
        }

        @Override
        protected void fillConfigWithDefaults() {
            config.setIntProperty("windowWidth", 640, getCategory("windowWidth"));
            config.setProperty("title", "Default", getCategory("title"));
        }

        @Override
        protected void loadVariableValues() {
            // The fallbacks -1 and null would show up only if the file lacked the property; the
            // tests expect defaults or saved values instead.
            windowWidth = config.getIntProperty("windowWidth", -1, getCategory("windowWidth"));
            title = config.getProperty("title", null, getCategory("title"));
        }
    }

    @Test
    public void missingFileIsCreatedFromDefaultsAndSavesAreWrittenAtOnce() throws Exception {
        // the file name is relative to the short name, so a path places it in the temp folder
        final String shortName = new File(tmp.getRoot(), "app").getPath();
        // The base class appends _config.xml to the short name, so this is the file it reads and
        // writes.
        final File file = new File(shortName + "_config.xml");
        assertFalse(file.exists());

        final AppConfig first = new AppConfig(shortName);
        first.loadConfigurationData();
        assertTrue(file.exists());
        assertEquals(640, first.windowWidth);
        assertEquals("Default", first.title);

        first.saveIntProperty("windowWidth", 800);
        first.saveProperty("title", "Mine");
        final String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The category, the new width and the new title must be in the XML right after the saves,
        // without any further call.
        assertTrue(xml, xml.contains("window") && xml.contains("800") && xml.contains("Mine"));

        // a new handler reads the file as it is on disk now
        Files.write(file.toPath(), xml.replace("800", "900").getBytes("UTF-8"));
        final AppConfig second = new AppConfig(shortName);
        second.loadConfigurationData();
        assertEquals(900, second.windowWidth);
        assertEquals("Mine", second.title);
    }

    @Test
    public void unreadableFileIsReplacedByDefaults() throws Exception {
        final String shortName = new File(tmp.getRoot(), "broken").getPath();
        final File file = new File(shortName + "_config.xml");
        // A truncated XML document cannot be parsed, so the handler must fall back to the defaults
        // and rewrite the file with them.
        Files.write(file.toPath(), "<properties><category".getBytes("UTF-8"));

        final AppConfig handler = new AppConfig(shortName);
        handler.loadConfigurationData();

        assertEquals(640, handler.windowWidth);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("640"));
    }
}

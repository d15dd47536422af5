/*
 * Checks that constructing BuildNumberFileHandler or BuildDateFileHandler with a properties file
 * stores its build.number or build.date value in the singleton BuildNumberManager or
 * BuildDateManager. The managers are shared, so each assertion holds for the latest handler that
 * changed them.
 */
package de.zalbenex.common.filehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildFileHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(final String name, final String content) throws Exception {
        final File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
        return file;
    }

    @Test
    public void buildNumberAndDateAreReadIntoTheManagers() throws Exception {
        new BuildNumberFileHandler(write("build.number", "#Build Number\nbuild.number=1234\n"));
        new BuildDateFileHandler(write("build.properties", "#generated\nbuild.date=2020-01-02T03:04:05Z\n"));

        assertTrue(BuildNumberManager.getInstance().isInitialized());
        assertEquals("1234", BuildNumberManager.getInstance().getBuildNumber());
        assertTrue(BuildDateManager.getInstance().isInitialized());
        // The time in the file is read as UTC, and 1577934245000 is that instant in milliseconds.
        assertEquals(1577934245000L, BuildDateManager.getInstance().getBuildDate().getTime());
    }

    @Test
    public void lastNumberLineWinsMissingFilesChangeNothingBadDateGivesNull() throws Exception {
        // The commented line is skipped, the last real line wins, and the spaces around 3 are
        // trimmed.
        new BuildNumberFileHandler(write("a.number", "build.number=1\n# build.number=2\nbuild.number= 3 "));
        assertEquals("3", BuildNumberManager.getInstance().getBuildNumber());
        // A missing file leaves the manager as it was.
        new BuildNumberFileHandler(new File(tmp.getRoot(), "missing.number"));
        assertEquals("3", BuildNumberManager.getInstance().getBuildNumber());

        new BuildDateFileHandler(write("a.properties", "build.date=2021-06-07T08:09:10Z\n"));
        new BuildDateFileHandler(new File(tmp.getRoot(), "missing.properties"));
        assertEquals(1623053350000L, BuildDateManager.getInstance().getBuildDate().getTime());
        // A date that is not in the form used above sets the build date to null rather than
        // keeping the old one.
        new BuildDateFileHandler(write("b.properties", "build.date=07.06.2021\n"));
        assertNull(BuildDateManager.getInstance().getBuildDate());
    }
}

/*
 * Exercises the file utility singleton, the MD5 and clone helpers, the object-size meter and the
 * ini-file store against real files in a per-test temporary folder. Each test builds its inputs on
 * disk, runs the operation and checks the result through the return value and by reading the files
 * back. The zip tests write some archives by hand with ZipOutputStream, so that folder entries,
 * empty entries and a path climbing out of the target directory reach the extractor. The ini test
 * saves values with one instance and reads them through a second, so only what reached the file is
 * checked.
 */
package de.zalbenex.common.java5.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Files, zips, checksums, clones, sizes and ini files. */
public class FileOperationsTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so no test sees
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final FileOperations ops = FileOperations.getInstance();

	@Test
	public void copyZipUnzipAndClean() throws Exception {
		final File src = tmp.newFolder("src");
		final File a = new File(src, "a.txt");
		// On success createFile hands back the same File it was given; for an existing file it
		// returns null, as checked further down.
		assertEquals(a, ops.createFile(a, "hello".getBytes("US-ASCII")));
		// Gives a file of exactly 2500 bytes, whose length is checked again after the round trip
		// through the zip.
		ops.createFileWithSize(new File(src, "b.bin"), 2500);
		final File longer = new File(src, "c.txt");
		// The target starts longer than the source, so the copy must replace the whole content;
		// the read-back expects exactly "hello" with no old tail left over.
		Files.write(longer.toPath(), "a much longer old content".getBytes("US-ASCII"));
		assertTrue(ops.copyFile(a, longer));
		assertEquals("hello", new String(Files.readAllBytes(longer.toPath()), "US-ASCII"));

		final File zip = new File(tmp.getRoot(), "all.zip");
		// All three files of src go into one archive, and an entry is then found by its bare file
		// name.
		ops.packAllFilesFromDirToZip(src, zip);
		assertTrue(ops.containsZipEntry(zip, "b.bin"));
		assertFalse(ops.containsZipEntry(zip, "missing"));

		final File out = tmp.newFolder("out");
		final List extracted = ops.extractZipFile(zip, out);
		// One entry per packed file: a.txt, b.bin and c.txt.
		assertEquals(3, extracted.size());
		assertEquals(2500, new File(out, "b.bin").length());
		// c.txt carries the copied text, so the archive holds the content after the copy, not the
		// old one.
		assertEquals("hello", new String(Files.readAllBytes(new File(out, "c.txt").toPath()), "US-ASCII"));

		// A nested tree checks that cleaning descends into subfolders while out itself remains as
		// an empty directory.
		new File(out, "sub/deeper").mkdirs();
		assertTrue(new File(out, "sub/deeper/x").createNewFile());
		assertTrue(ops.cleanDirectoryRecursive(out.getPath()));
		assertEquals(0, out.list().length);
		// deleteFile also removes a directory that still holds files.
		assertTrue(ops.deleteFile(src));
		assertFalse(src.exists());
	}

	@Test
	public void zipWithFolderEntriesIsExtracted() throws Exception {
		// An explicit folder entry d/, a file inside it, and f/g.txt, whose parent has no folder
		// entry and which gets no data.
		final File zip = new File(tmp.getRoot(), "tree.zip");
		final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("d/"));
		zos.putNextEntry(new ZipEntry("d/e.txt"));
		zos.write('x');
		zos.putNextEntry(new ZipEntry("f/g.txt"));
		zos.close();
		final File out = tmp.newFolder("out");
		// Folder entries count in the returned list, so three items come back for two files and
		// one folder.
		assertEquals(3, ops.extractZipFile(zip, out).size());
		assertTrue(new File(out, "d").isDirectory());
		assertEquals(1, new File(out, "d/e.txt").length());
		// The parent f is created on the way, and g.txt exists although it is empty.
		assertTrue(new File(out, "f/g.txt").isFile());
	}

	@Test
	public void zipAndFileErrors() throws Exception {
		final File zip = new File(tmp.getRoot(), "evil.zip");
		final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// This entry name would land beside out, in the temporary root, if written as given.
		zos.putNextEntry(new ZipEntry("../escaped.txt"));
		zos.write(1);
		zos.close();
		final File out = tmp.newFolder("out");
		try {
			ops.extractZipFile(zip, out);
			fail("an entry outside the directory is refused");
		} catch (Exception expected) { // thrown undeclared
			// The entry is refused before anything is written, so no file appears in the temporary
			// root.
			assertTrue(expected instanceof IOException);
			assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		}
		try {
			// Asking for an entry the archive lacks raises FileNotFoundException.
			ops.extractFile(zip, "absent", out);
			fail();
		} catch (FileNotFoundException expected) {
			// expected
		}
		try {
			// A target directory that does not exist is refused with IllegalArgumentException
			// instead of being created.
			ops.extractZipFile(zip, new File(tmp.getRoot(), "nodir"));
			fail();
		} catch (IllegalArgumentException expected) {
			// expected
		}
		// An empty file is no valid zip; the lookup answers false instead of throwing.
		assertFalse(ops.containsZipEntry(tmp.newFile("not.zip"), "x"));
		assertFalse(ops.copyFile(new File(tmp.getRoot(), "missing"), new File(tmp.getRoot(), "target")));
		// The zip already exists, so createFile refuses it and returns null.
		assertNull(ops.createFile(zip, new byte[1]));
		assertFalse(ops.cleanDirectoryRecursive(new File(tmp.getRoot(), "missing").getPath()));
		// A missing file cannot be deleted, even forced, and the call reports false.
		assertFalse(ops.deleteFileForced(new File(tmp.getRoot(), "missing"), 0));
	}

	@Test
	public void checksumsClonesAndSizes() throws Exception {
		// The digest comes as upper-case hex and must match for the bytes and for a file holding
		// the same bytes; a missing file gives null.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.calculateMD5asString("abc".getBytes("US-ASCII")));
		final File f = tmp.newFile();
		Files.write(f.toPath(), "abc".getBytes("US-ASCII"));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.calculateMD5asString(f));
		assertNull(MD5Util.calculateMD5asString(new File(tmp.getRoot(), "missing")));

		// The element is a StringBuilder, so equal text with a different element object shows that
		// the copy is deep.
		final ArrayList<Object> original = new ArrayList<Object>(Collections.singletonList(new StringBuilder("x")));
		final Object copy = CloneUtility.clone(original);
		assertEquals(original.toString(), copy.toString());
		assertNotSame(original.get(0), ((List) copy).get(0));
		assertNull(CloneUtility.clone(null));
		try {
			// A plain Object inside the list makes cloning fail with IllegalArgumentException.
			CloneUtility.clone(Collections.singletonList(new Object()));
			fail("not serializable");
		} catch (IllegalArgumentException expected) {
			// expected
		}
		// A 1000-byte array measures more than its payload, while a plain Object gives -1.
		assertTrue(ObjectMeter.getInstance().getObjectSize(new byte[1000]) > 1000);
		assertEquals(-1, ObjectMeter.getInstance().getObjectSize(new Object()));
	}

	@Test
	public void iniFileValuesSurviveSaveAndReload() throws Exception {
		final String name = new File(tmp.getRoot(), "app.ini").getPath();
		// No save is ever called, yet the second instance reads every value, so with this flag
		// each setValue reaches the file.
		final IniFile ini = new IniFile(name, true);
		final Font font = new Font("Dialog", Font.BOLD, 12);
		ini.setValue("view", "font", font);
		ini.setValue("view", "color", new Color(0x12, 0x34, 0x56));
		ini.setValue("view", "count", 42L);
		// The null element must keep its slot through the round trip.
		ini.setValue("view", "names", new String[] { "a", null, "c" });
		ini.setValue("other", "flag", true);

		final IniFile reread = new IniFile(name);
		assertEquals(font, reread.getValueOfClass("view", "font", Font.class));
		assertEquals(new Color(0x12, 0x34, 0x56), reread.getValueOfClass("view", "color", Color.class));
		assertArrayEquals(new String[] { "a", null, "c" }, (String[]) reread.getValueOfClass("view", "names", String[].class));
		// The default's type chooses the read: an int default gives back 42, and a missing key
		// gives the default itself.
		assertEquals(42, reread.getValueWithDefault("view", "count", 0));
		assertEquals(7, reread.getValueWithDefault("view", "missing", 7));
		assertTrue(reread.getValueWithDefault("other", "flag", false));
		// An unknown section gives the empty string, not null.
		assertEquals("", reread.getValue("nosuch", "x"));

		reread.deleteValue("other", "flag");
		// Deleting the only key of "other" removes that section from getSubjects.
		assertEquals(Collections.singletonList("view"), java.util.Arrays.asList(reread.getSubjects()));
		try {
			// A font text cannot be read as a long, so a long default leads to an exception
			// instead of returning 1.
			reread.getValueWithDefault("view", "font", 1L);
			fail("no long");
		} catch (IllegalArgumentException expected) {
			// expected
		}
		try {
			// Reading an array needs an existing entry; a missing one raises instead of giving
			// null.
			reread.getValueOfClass("view", "absent", String[].class);
			fail("no array entry");
		} catch (IllegalArgumentException expected) {
			// expected
		}

		// a file that cannot be created gives an empty instance
		final IniFile none = new IniFile(new File(tmp.getRoot(), "nodir/app.ini").getPath());
		// Loading fails without an exception because the parent folder is missing, and reads give
		// empty results.
		assertEquals("", none.getValue("view", "font"));
		assertEquals(0, none.getSubjects().length);

		// a file that cannot be read is not overwritten by a save (root reads every file)
		final File unreadable = new File(tmp.getRoot(), "locked.ini");
		Files.write(unreadable.toPath(), "[view]\nfont=Dialog, 1, 12\n".getBytes("US-ASCII"));
		// Skips the rest of the test instead of failing where the read bit has no effect.
		Assume.assumeTrue(unreadable.setReadable(false) && !unreadable.canRead());
		new IniFile(unreadable.getPath(), true).setValue("view", "count", 1);
		assertTrue(unreadable.setReadable(true));
		// The original text is still there, so the failed load kept the save from replacing the
		// file.
		assertEquals("Dialog, 1, 12", new IniFile(unreadable.getPath()).getValue("view", "font"));
	}
}

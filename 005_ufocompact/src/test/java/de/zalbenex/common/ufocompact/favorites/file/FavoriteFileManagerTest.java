/*
 * Checks that favorites survive a write and read and that files of the wrong form are refused. The
 * first test writes two Demultiplexers with writeToXML into a temporary file, reads them back with
 * readFromXML and compares them in list order. The second test gzips malformed documents and also
 * writes one valid document without gzip, expecting each read to throw, then reads the gzipped
 * valid form as an empty list. The helper demux fills a Demultiplexer through its setters.
 */
package de.zalbenex.common.ufocompact.favorites.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.zalbenex.common.ufocompact.application.ApplicationAdapter;
import de.zalbenex.common.ufocompact.application.TestApplicationProvider;
import de.zalbenex.common.ufocompact.util.Demultiplexer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FavoriteFileManagerTest
{
	/**
	 * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so newFile
	 * names never clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once, before either test, because the provider must be set before FavoriteFileManager
	 * is used.
	 */
	@BeforeClass
	public static void provider()
	{
		// FavoriteFileManager takes the language of its texts from the provider
		ApplicationAdapter.getInstance().setApplicationProvider(new TestApplicationProvider());
	}

	/** The favorites written as gzip XML are read back, validated against the schema. */
	@Test
	public void writeAndReadBack() throws Exception
	{
		// The comment holds <, &, and quotes, and the free text a non-ASCII letter, so the round
		// trip exercises XML escaping and UTF-8; the second favorite tries empty fields and a
		// netmask with angle brackets.
		Demultiplexer a = demux("SN00000001", "Hall <1> & \"2\"", "Büro", "26", "10.0.0.5", "255.255.255.0", 9312);
		Demultiplexer b = demux("SN00000002", "", "", "1", "ufo.example", "<unknown>", 40000);
		File file = folder.newFile("favorites.xml.gz");

		FavoriteFileManager.writeToXML(file, Arrays.asList(a, b));
		List<?> read = FavoriteFileManager.readFromXML(file);

		assertEquals(2, read.size());
		for (int i = 0; i < 2; i++)
		{
			Demultiplexer expected = i == 0 ? a : b, actual = (Demultiplexer) read.get(i);
			// Free text is appended after a "|" so it is compared too, next to the fields of
			// toXMLContents.
			assertEquals(expected.toXMLContents() + "|" + expected.getFreetext(), actual.toXMLContents() + "|" + actual.getFreetext());
		}
	}

	/** Files of the wrong kind are refused with an exception, never read as an (empty) list. */
	@Test
	public void schemaInvalidFilesAreRefused() throws Exception
	{
		// Reused so each invalid document differs from a valid one only in the flaw its trailing
		// comment names.
		String ns = "xmlns:fns=\"" + XMLConstants.NAMESPACE_URI + "\"";
		// The %s is filled with the port, so passing "x" gives a favorite whose only flaw is a
		// non-numeric port.
		String favorite = "<fns:Favorite SerialNumber=\"S\" Comment=\"\" FreeText=\"\" Group=\"1\" NameOrIp=\"h\" NetworkMask=\"m\" Port=\"%s\"/>";
		String[] invalid = {
				"<other><Favorite/></other>", // another root
				"<Favorites Version=\"1.0\"/>", // no namespace
				"<fns:Favorites " + ns + "/>", // no Version
				"<fns:Favorites " + ns + " Version=\"1.0\">" + String.format(favorite, "x") + "</fns:Favorites>", // port not a number
				"<fns:Favorites " + ns + " Version=\"1.0\"><fns:Favorite SerialNumber=\"S\"/></fns:Favorites>", // attributes missing
				"<fns:Favorites " + ns + " Version=\"1.0\"><fns:Other/></fns:Favorites>", // unknown element
		};
		for (String xml : invalid)
			assertRefused(gzip(xml), xml);
		// not gzip at all
		File plain = folder.newFile();
		// Written without GZIPOutputStream: the same document passes when gzipped, so this refusal
		// can only come from the missing compression.
		try (OutputStream out = new FileOutputStream(plain))
		{
			out.write(("<fns:Favorites " + ns + " Version=\"1.0\"/>").getBytes(StandardCharsets.UTF_8));
		}
		assertRefused(plain, "plain XML");
		// the valid form of the same: an empty list
		assertEquals(0, FavoriteFileManager.readFromXML(gzip("<fns:Favorites " + ns + " Version=\"1.0\"/>")).size());
	}

	/**
	 * Passes when readFromXML throws any Exception; fail throws an AssertionError, which is not an
	 * Exception, so the catch cannot swallow a failed assertion.
	 */
	private void assertRefused(File file, String what)
	{
		try
		{
			FavoriteFileManager.readFromXML(file);
			fail("read as a favorites file: " + what);
		}
		catch (Exception expected)
		{
			// refused
		}
	}

	private File gzip(String xml) throws Exception
	{
		File file = folder.newFile();
		// Closing the gzip stream writes its trailer, which must happen before the file is read
		// back.
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file)))
		{
			// An XML declaration naming UTF-8 is prepended, and the bytes are encoded to match it.
			out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	static Demultiplexer demux(String serial, String comment, String freetext, String group, String host, String netmask, int port)
	{
		Demultiplexer d = new Demultiplexer();
		d.setSerial(serial);
		d.setComment(comment);
		d.setFreetext(freetext);
		d.setGroupID(group);
		d.setHostNameOrIpAddress(host);
		d.setNetmask(netmask);
		d.setPort(port);
		return d;
	}
}

/*
 * Tests XMLHelper and the error collector. XMLHelper reads the first element's attribute by tag
 * name and validates a DOM against an XSD given as a File, a URL or a resource path. Errors are
 * reported as SAXParseException or IllegalArgumentException. The collector is a shared singleton
 * that keeps error codes in one list per level, so the test clears it before and after use.
 */
package de.zalbenex.common.java5.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalbenex.common.java5.utils.errorhandling.errorcollector.ApplicationErrorLevels;
import de.zalbenex.common.java5.utils.errorhandling.errorcollector.ErrorCollector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/** Attribute reads, validation against the caller's XSD, and the error collector. */
public class XMLHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Schema: config must hold one or more device elements, each with a required int port
	 * attribute.
	 */
	private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
			+ "<xs:element name='config'><xs:complexType><xs:sequence>"
			+ "<xs:element name='device' maxOccurs='unbounded'><xs:complexType>"
			+ "<xs:attribute name='port' type='xs:int' use='required'/></xs:complexType></xs:element>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	private static Document parse(final String xml) throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed so the DOM can be validated against the XSD.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void attributesAndSchemaValidation() throws Exception {
		final File xsd = tmp.newFile("config.xsd");
		Files.write(xsd.toPath(), XSD.getBytes("UTF-8"));
		final Document good = parse("<config><device port='9312'/><device port='1'/></config>");
		// Two devices exist; the value comes from the first one, 9312.
		assertEquals("9312", XMLHelper.getSingleAttributeValue(good, "device", "port"));
		assertNull(XMLHelper.getSingleAttributeValue(good, "device", "host"));
		// A missing attribute or a missing element both give null.
		assertNull(XMLHelper.getSingleAttributeValue(good, "absent", "port"));
		XMLHelper.applyXMLSchema(xsd, good);
		// Both overloads accept the valid document without throwing.
		XMLHelper.applyXMLSchema(xsd.toURI().toURL(), good);

		final Document bad = parse("<config><device port='x'/></config>");
		try {
			XMLHelper.applyXMLSchema(xsd, bad);
			fail("port must be a number");
		} catch (Exception expected) { // thrown undeclared
			assertTrue(expected.toString(), expected instanceof SAXParseException);
		}
		try {
			// An empty config violates the sequence, because device needs at least one occurrence.
			XMLHelper.applyXMLSchema(xsd.toURI().toURL(), parse("<config/>"));
			fail("a device is required");
		} catch (SAXParseException expected) {
			// expected
		}
		try {
			// The String overload looks the schema up as a resource; a missing one gives
			// IllegalArgumentException.
			XMLHelper.applyXMLSchema("/no/such/schema.xsd", good);
			fail("missing resource");
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}

	@Test
	public void errorsAreCollectedPerLevel() {
		final ErrorCollector errors = ErrorCollector.getInstance();
		errors.clear();
		errors.add(10, ApplicationErrorLevels.LEVEL_WARNING);
		errors.add(20, ApplicationErrorLevels.LEVEL_ERROR);
		errors.add(21, ApplicationErrorLevels.LEVEL_ERROR);
		errors.add(10, ApplicationErrorLevels.LEVEL_FATAL_ERROR); // known code: kept at its first level
		assertTrue(errors.containsError(10));
		// Code 10 was already added as a warning, so the fatal level stays empty.
		assertTrue(!errors.containsLevelEntry(ApplicationErrorLevels.LEVEL_FATAL_ERROR));
		assertTrue(errors.getTimeStamp(20) > 0);
		// An unknown code has timestamp 0.
		assertEquals(0, errors.getTimeStamp(99));
		assertEquals(20, errors.getFirst(ApplicationErrorLevels.LEVEL_ERROR));
		// consumeFirst returns 20 and removes it, which leaves 21 as the only error.
		assertEquals(20, errors.consumeFirst(ApplicationErrorLevels.LEVEL_ERROR));
		assertEquals(21, errors.consumeAll(ApplicationErrorLevels.LEVEL_ERROR)[0]);
		// The level's list is empty, so getAll gives null.
		assertNull(errors.getAll(ApplicationErrorLevels.LEVEL_ERROR));
		// Consuming from an empty level gives 0.
		assertEquals(0, errors.consumeFirst(ApplicationErrorLevels.LEVEL_ERROR));
		assertEquals(ApplicationErrorLevels.LEVEL_ERROR, ApplicationErrorLevels.getLevelByIndex(1));
		// An index out of range, such as 7, maps to LEVEL_UNDEFINED.
		assertEquals(ApplicationErrorLevels.LEVEL_UNDEFINED, ApplicationErrorLevels.getLevelByIndex(7));
		try {
			// LEVEL_UNDEFINED has no list, so add throws IndexOutOfBoundsException.
			errors.add(30, ApplicationErrorLevels.LEVEL_UNDEFINED);
			fail("the undefined level has no list");
		} catch (IndexOutOfBoundsException expected) {
			// expected
		}
		// Clears the shared singleton so other tests start empty.
		errors.clear();
		assertTrue(!errors.containsError(10));
	}
}

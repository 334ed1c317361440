/*
 * Checks with Robolectric that XmlHelper parses XML from text, from UTF-16 bytes that start with a
 * byte order mark, from a file path and from a file URL, that its DOM helpers count, find and name
 * nodes as expected, and how XmlHelper and XmlSerializer report bad input. Most tests parse the
 * shared sample with the builder from getDocumentBuilder, then query its root and first element.
 */
package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

@RunWith(RobolectricTestRunner.class)
public class XmlHelperTest {
	/**
	 * Sample with a default namespace and a prefixed one, a comment ahead of the first element,
	 * mixed text and element content in a, and prefixed values inside attributes, all of which the
	 * query tests read.
	 */
	private static final String XML = "<r xmlns:p='urn:x' xmlns='urn:d'><!--c--><a p:t='v' type='p:Item' kind='Local'>Hi <b/>there</a><c/></r>";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Encodes the text as UTF-16LE and puts the bytes FF FE in front as the byte order mark; for
	 * example "<r/>" gives 8 bytes of body plus 2.
	 */
	private static byte[] utf16WithBom(String s) {
		byte[] corps = s.getBytes(StandardCharsets.UTF_16LE);
		byte[] data = new byte[corps.length + 2];
		data[0] = (byte) 0xFF;
		data[1] = (byte) 0xFE;
		System.arraycopy(corps, 0, data, 2, corps.length);
		return data;
	}

	@Test
	public void parsesTextAndAnswersTheQueries() throws Exception {
		// Repeated calls hand back the same builder object.
		assertSame(XmlHelper.getDocumentBuilder(), XmlHelper.getDocumentBuilder());
		Document doc = XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), new WDChaine(XML), null);
		Element r = doc.getDocumentElement();
		// With false the comment counts too (comment, a and c give 3); with true only the elements
		// a and c count.
		assertEquals(3, XmlHelper.countChildren(r, false));
		assertEquals(2, XmlHelper.countChildren(r, true));
		Element a = (Element) XmlHelper.getChildAt(r, 0, true);
		assertEquals("a", XmlHelper.getNodeName(a, false));
		assertTrue(XmlHelper.getChildAt(r, 0, false) instanceof Comment);
		// Index 2 among the elements lies past c, so no node comes back.
		assertNull(XmlHelper.getChildAt(r, 2, true));
		assertEquals("c", XmlHelper.getNextSiblingOfType(a, Element.class).getTagName());
		assertEquals("Hi ", XmlHelper.getFirstChildOfType(a, Text.class).getData());
		// Asked with true, the string value is "Hi " alone, the text in front of b.
		assertEquals("Hi ", XmlHelper.getStringValue(a, true));
		assertEquals("v", XmlHelper.getAttributeValue("t", "urn:x", a));
		// t is in the urn:x namespace through the p prefix, so a lookup with no namespace finds
		// nothing.
		assertNull(XmlHelper.getAttributeValue("t", null, a));
		assertEquals(new XmlQName("URN:D", "A"), XmlHelper.getNodeQName(a));
		// The unprefixed attribute value Local is resolved in the namespace passed as argument.
		assertEquals(new XmlQName("urn:d", "Local"), XmlHelper.getAttributeQName(a, "kind", "urn:d", null));
		assertTrue(XmlHelper.isTextNode(a.getFirstChild()));
		// Removing the text nodes leaves b as a's only child.
		XmlHelper.removeTextNodes(a);
		assertEquals(1, XmlHelper.countChildren(a, false));
		// The leading digit and the space each become an underscore, and é loses its accent, as
		// the two expected names show.
		assertEquals("_a_b", XmlHelper.toXmlName("1a b"));
		assertEquals("e_a", XmlHelper.toXmlName("é a"));
	}

	@Test
	public void blankConstantsLeaveNoCommentNameAndNoPrefixLookup() throws Exception {
		Document doc = XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), new WDChaine(XML), null);
		Element a = (Element) XmlHelper.getChildAt(doc.getDocumentElement(), 0, true);
		// The comment node's name comes back empty, and the p prefix declared on the root is not
		// found starting from a.
		assertEquals("", XmlHelper.getNodeName(doc.getDocumentElement().getFirstChild(), true));
		assertNull(XmlHelper.findInheritedAttribute(a, "p"));
		assertNull(XmlHelper.getAttributeQName(a, "type", null, null));
	}

	@Test
	public void emptyTextGivesAnEmptyDocumentAndBadTextAnXmlException() throws Exception {
		// Blank text gives a document without a root element rather than an error; an unclosed
		// element raises an XmlException whose detail is not empty.
		assertNull(XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), new WDChaine("  "), null).getDocumentElement());
		assertNull(XmlHelper.createEmptyDocument().getDocumentElement());
		try {
			XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), new WDChaine("<a>"), null);
			fail();
		} catch (XmlException e) {
			assertNotEquals("", e.getDetail());
		}
	}

	@Test
	public void parsesBinaryDataAfterItsBom() throws Exception {
		// The WDChaine holds raw bytes; the byte order mark lets the parser read them as UTF-16,
		// so the accented letters come through intact.
		WDChaine memo = new WDChaine(utf16WithBom("<r>Général</r>"));
		Document doc = XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), memo, null);
		assertEquals("Général", XmlHelper.getStringValue(doc.getDocumentElement(), false));
	}

	@Test
	public void loadsFromAFileAndAFileUrl() throws Exception {
		File f = dir.newFile("d.xml");
		Files.write(f.toPath(), utf16WithBom("<r a='é'/>"));
		Document doc = XmlHelper.loadDocumentFromFile(XmlHelper.getDocumentBuilder(), f.getPath());
		assertEquals("é", doc.getDocumentElement().getAttribute("a"));
		doc = XmlHelper.loadDocumentFromUrl(XmlHelper.getDocumentBuilder(), f.toURI().toString());
		assertEquals("é", doc.getDocumentElement().getAttribute("a"));
		// The absent file fails as a WDFileException when given as a path, but as an XmlException
		// when given as a file URL.
		File absent = new File(dir.getRoot(), "absent.xml");
		try {
			XmlHelper.loadDocumentFromFile(XmlHelper.getDocumentBuilder(), absent.getPath());
			fail();
		} catch (WDFileException e) {
			// the missing file is reported as a file error
		}
		try {
			XmlHelper.loadDocumentFromUrl(XmlHelper.getDocumentBuilder(), absent.toURI().toString());
			fail();
		} catch (XmlException e) {
			// the URL cannot be opened
		}
	}

	@Test
	public void serializeStopsOnTheBlankOutputPropertyKeys() throws Exception {
		Document doc = XmlHelper.parseDocument(XmlHelper.getDocumentBuilder(), new WDChaine("<r>x</r>"), null);
		try {
			XmlSerializer.serialize(doc, doc.getDocumentElement(), false, null);
			fail();
		} catch (RuntimeException e) {
			// setOutputProperty("", "") throws StringIndexOutOfBoundsException here, which serialize does not catch
		}
	}
}

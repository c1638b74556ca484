/*
 * Builds a views document, adds one view with its JSON stored as raw text and one with its JSON
 * expanded into child elements, reads them back by XPath, and then deletes both by their view_id.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlCRUDUtilTest {

	@Test
	public void addsAndDeletesViewNodes() throws Exception {
		Document doc = DomUtil.stringToDoc("<?xml version=\"1.0\" encoding=\"UTF-8\"?><views></views>");
		Map map = new HashMap();
		map.put("view_id", "v1");
		map.put("template_json", "{\"raw\":1}");
		doc = XmlCRUDUtil.addNode(doc, map);
		map.put("view_id", "v'2");
		map.put("template_json", "{\"title\":\"T\",\"cols\":[{\"c\":\"a\"},{\"c\":\"b\"}]}");
		doc = XmlCRUDUtil.addViewNode(doc, map);

		// addNode keeps template_json as the text of a json child under a view whose id attribute
		// is the view_id.
		Element v1 = (Element) XmlCRUDUtil.parseForNode(doc, "/views/view[@id='v1']");
		assertEquals("{\"raw\":1}", v1.getElementsByTagName("json").item(0).getTextContent());
		// The second view is reached by position because its id contains a single quote, which
		// cannot sit inside the quoted XPath literal.
		assertEquals("T", XmlCRUDUtil.parseForNode(doc, "/views/view[2]/title").getTextContent());
		// Each element of the cols array becomes its own cols element.
		assertEquals(2, doc.getElementsByTagName("cols").getLength());

		// Deletion by an id that contains a quote still finds the view, as the final count of zero
		// shows.
		XmlCRUDUtil.deleteViewNode(doc, map);
		map.put("view_id", "v1");
		XmlCRUDUtil.deleteNode(doc, map);
		assertEquals(0, doc.getElementsByTagName("view").getLength());
	}
}

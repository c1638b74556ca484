/*
 * Edits a DOM holding a "views" element whose "view" children carry an id attribute. The id comes
 * from the map key "view_id" and the content from "template_json". addNode and deleteNode work by
 * tag-name lookup and store the content as CDATA inside a "json" child. addViewNode instead hands
 * the content to JsonUtil.json2Xml under the new element, and deleteViewNode finds its target by
 * XPath with a quoted id. Every method modifies the given document in place and returns that same
 * document.
 */
package com.torveVan.frame.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCRUDUtil {
	/**
	 * Uses the first "views" element in document order; if there is none, item(0) is null and
	 * appendChild throws NullPointerException. Duplicate ids are not checked, so adding one id
	 * twice gives two views.
	 */
	public static Document addNode(Document doc, Map map) {
		String id = (String) map.get("view_id");
		String json = (String) map.get("template_json");
		NodeList nList = doc.getElementsByTagName("views");
		Element views = (Element) nList.item(0);

		Element view = doc.createElement("view");
		view.setAttribute("id", id);

		Element jsonElement = doc.createElement("json");
		CDATASection jsonCDATAElement = doc.createCDATASection(json);

		jsonElement.appendChild(jsonCDATAElement);
		view.appendChild(jsonElement);

		views.appendChild(view);
		return doc;
	}

	public static Document deleteNode(Document doc, Map map) {
		String id = (String) map.get("view_id");
		NodeList nList = doc.getElementsByTagName("views");
		Element views = (Element) nList.item(0);

		// The search covers every "view" in the document and matches ids case-insensitively.
		// Removal, however, goes through the first "views" element, so a match under another
		// parent makes removeChild throw a DOMException.
		NodeList viewList = doc.getElementsByTagName("view");
		int length = viewList.getLength();
		for (int index = 0; index < length; index++) {
			Element ele = (Element) viewList.item(index);
			if (ele.hasAttribute("id")) {
				String idVal = ele.getAttribute("id");

				if (idVal.equalsIgnoreCase(id)) {
					// Returning right after removal matters because the NodeList from
					// getElementsByTagName is live and shrinks on removal. Looping on with the
					// cached length would reach null items. Only the first matching view is
					// removed.
					views.removeChild(ele);
					return doc;
				}
			}

		}

		return doc;
	}

	private static Object parseByXpath(Object obj, String xPath, QName qName)
			throws NullPointerException, RuntimeException,
			XPathExpressionException {
		// A new factory and XPath object are built on each call, so nothing is shared between
		// calls.
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath path = xpathFactory.newXPath();

		return path.evaluate(xPath, obj, qName);
	}

	public static Node parseForNode(Object obj, String xPath)
			throws NullPointerException, RuntimeException,
			XPathExpressionException {
		// Returns the first node the expression selects in document order, or null when none
		// matches.
		return (Node) parseByXpath(obj, xPath, XPathConstants.NODE);
	}

	public static Document addViewNode(Document doc, Map map) {
		String id = (String) map.get("view_id");
		String json = (String) map.get("template_json");
		Element element = doc.createElement("view");
		element.setAttribute("id", id);
		doc.getElementsByTagName("views").item(0).appendChild(element);
		return JsonUtil.json2Xml(json, doc, element);
	}

	public static Document deleteViewNode(Document doc, Map map) {
		String id = (String) map.get("view_id");
		// The leading "/views" requires views to be the root element; under a root with another
		// name nothing matches.
		String xPath = "/views/view[@id=" + toXPathLiteral(id) + "]";
		// NullPointerException must be caught before RuntimeException, its superclass, or the code
		// does not compile. Every failure is only printed, and the document is returned as it
		// stands.
		try {
			Node toDelete = parseForNode(doc, xPath);
			doc.getElementsByTagName("views").item(0).removeChild(toDelete);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return doc;
	}

	// 生成XPath字符串字面量，防止值中的引号改变查询
	private static String toXPathLiteral(String value) {
		// A null id becomes the text "null". Text without ' is wrapped in single quotes; text with
		// ' but no " is wrapped in double quotes. When both occur, as in a'b"c, each ' closes the
		// single-quoted piece and is inserted as "'", giving concat('a',"'",'b"c').
		String text = String.valueOf(value);
		if (text.indexOf('\'') < 0) {
			return "'" + text + "'";
		}
		if (text.indexOf('"') < 0) {
			return "\"" + text + "\"";
		}
		return "concat('" + text.replace("'", "',\"'\",'") + "')";
	}

	public static void main(String[] args) 
	{
		String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><views> </views>";
		String filePath = "d:/tmp/viewss-template.xml";
		xmlStr = LoadXmlUtil.importFile("", filePath,"");
		
		try {
			Document doc = DomUtil.stringToDoc(xmlStr);

			Map map = new HashMap();
			map.put("view_id", "port_template17");
			map.put("template_json", "jdfjjdskfjiwjef");
			doc = addNode(doc, map);
			map.put("view_id", "port_template18");
			// The id is changed before deleting, so the view added above stays, and only an
			// existing view with the new id is removed.
			doc = deleteNode(doc, map);
			Source xmlSource = new DOMSource(doc);

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();

			// Writes the edited document back over the file it was read from, using a default
			// Transformer's identity transform.
			Result outputTarget = new StreamResult(new File(filePath));
			transformer.transform(xmlSource, outputTarget);

		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		System.out.println("");
	}

}

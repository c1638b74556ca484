/*
 * Parses an XML string into a DOM Document with a default DocumentBuilderFactory and turns the
 * checked parser exceptions into unchecked ones.
 */
package com.torveVan.frame.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @Description(描述) ： DOM处理工具
 * 
 */
public class DomUtil {

	/**
	 * XML字符串解析为Document
	 * 
	 * @param xmlStr
	 * @return
	 */
	public static Document stringToDoc(String xmlStr) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlStr)));
		} catch (ParserConfigurationException e) {
			// Failing to create the builder becomes IllegalStateException, while malformed or
			// unreadable XML below becomes IllegalArgumentException.
			throw new IllegalStateException(e);
		} catch (SAXException e) {
			throw new IllegalArgumentException("XML解析失败:" + e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalArgumentException("XML解析失败:" + e.getMessage(), e);
		}
	}
}

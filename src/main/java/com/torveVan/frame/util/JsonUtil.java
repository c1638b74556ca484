/*
 * Converts JSON text into Java collections or DOM elements, and escapes strings for hand-built
 * JSON. json-lib does the parsing, and the results are then walked recursively. JSONNull turns
 * into Java null, objects turn into HashMaps or child elements, and arrays turn into ArrayLists or
 * repeated elements of the same name.
 */
package com.torveVan.frame.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @Description(描述) ： JSON处理工具(json-lib)
 * 
 */
public class JsonUtil {

	/**
	 * 转义字符串, 使其可直接放入JSON字符串的双引号之间; null返回空串
	 * 
	 * @param str
	 * @return
	 */
	public static String string2Json(String str) {
		if (str == null) {
			return "";
		}
		// A capacity of the length plus 16 leaves room for a few escapes before the builder has to
		// grow.
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				// Other control characters below 0x20 have no short escape and become a four-digit
				// hex escape, e.g. char 0x01 becomes backslash u0001.
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Map转换为JSON对象串
	 * 
	 * @param map
	 * @return
	 */
	public static String map2Json(Map map) {
		return JSONObject.fromObject(map).toString();
	}

	/**
	 * JSON对象串转换为Map, 只转换第一层(嵌套的对象、数组保持json-lib类型)
	 * 
	 * @param json
	 * @return
	 */
	public static Map json2Map(String json) {
		JSONObject jsonObject = JSONObject.fromObject(json);
		Map map = new HashMap();
		Iterator it = jsonObject.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = jsonObject.get(key);
			// JSONNull becomes Java null; nested objects and arrays stay json-lib types, unlike in
			// json2MapTotally.
			map.put(key, value instanceof JSONNull ? null : value);
		}
		return map;
	}

	/**
	 * JSON对象串整体转换为Map, 嵌套的对象转为Map, 数组转为List
	 * 
	 * @param json
	 * @return
	 */
	public static Map json2MapTotally(String json) {
		// The cast holds because toJava turns a JSONObject into a HashMap.
		return (Map) toJava(JSONObject.fromObject(json));
	}

	/**
	 * json-lib对象递归转换为Java的Map/List
	 */
	private static Object toJava(Object value) {
		if (value instanceof JSONNull) {
			return null;
		}
		if (value instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) value;
			Map map = new HashMap();
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				map.put(key, toJava(jsonObject.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) value;
			List list = new ArrayList(jsonArray.size());
			for (int i = 0; i < jsonArray.size(); i++) {
				list.add(toJava(jsonArray.get(i)));
			}
			return list;
		}
		return value;
	}

	/**
	 * JSON串转换为XML节点并追加到指定元素下: 对象的每个键成为同名子元素, 数组的每一项成为一个同名元素,
	 * 简单值成为文本; 最外层为数组时每一项为item元素
	 * 
	 * @param json
	 * @param doc
	 * @param element
	 * @return
	 */
	public static Document json2Xml(String json, Document doc, Element element) {
		// Trimming first lets a top-level array be recognised by its opening bracket.
		String text = json.trim();
		if (text.startsWith("[")) {
			// Each entry of a top-level array becomes an item element directly under element, e.g.
			// [1,2] gives two item elements with texts 1 and 2.
			appendValue(doc, element, "item", JSONArray.fromObject(text));
		} else {
			appendObject(doc, element, JSONObject.fromObject(text));
		}
		return doc;
	}

	private static void appendObject(Document doc, Element parent, JSONObject jsonObject) {
		Iterator it = jsonObject.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			appendValue(doc, parent, key, jsonObject.get(key));
		}
	}

	private static void appendValue(Document doc, Element parent, String name, Object value) {
		// Arrays get no wrapper element: each entry is appended under parent with the same name,
		// so {"a":[1,2]} yields two sibling a elements.
		if (value instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) value;
			for (int i = 0; i < jsonArray.size(); i++) {
				appendValue(doc, parent, name, jsonArray.get(i));
			}
			return;
		}
		Element child = doc.createElement(name);
		if (value instanceof JSONObject) {
			appendObject(doc, child, (JSONObject) value);
		} else if (value != null && !(value instanceof JSONNull)) {
			child.appendChild(doc.createTextNode(String.valueOf(value)));
		}
		parent.appendChild(child);
	}
}

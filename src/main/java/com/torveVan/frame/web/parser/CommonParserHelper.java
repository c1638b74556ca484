/*
 * Picks a request parser by client request type from an injected map, falling back to the JSON
 * parser.
 */
package com.torveVan.frame.web.parser;

import com.torveVan.frame.web.parser.impl.JSONRequestParser;

import java.util.Map;

public class CommonParserHelper {

	private Map<String, ICommonParser> commonParsers;

	private ICommonParser defaultCommonParser = new JSONRequestParser();

	// 根据客户端请求类型寻找
	public ICommonParser findCommonParser(String reqType) {
		// setCommonParsers must run first; a type that is missing from the map gets the default
		// parser.
		ICommonParser commonParser = commonParsers.get(reqType);
		if (commonParser == null) {
			commonParser = defaultCommonParser;
		}
		return commonParser;
	}

	public Map<String, ICommonParser> getCommonParsers() {
		return commonParsers;
	}

	public void setCommonParsers(Map<String, ICommonParser> commonParsers) {
		this.commonParsers = commonParsers;
	}

}

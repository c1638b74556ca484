/*
 * Looks up result parsers and input parameter parsers by a type string. The two maps behind the
 * lookups are filled only through their setters, so those setters must run before any lookup.
 */
package com.torveVan.frame.dao;

import java.util.Map;

public class CommonDaoParserHelper {
    private Map<String, CommonDaoResultParser> resultParserMap;
    private Map<String, CommonDaoInParamParser> inParamParserMap;

    /**
     * Returns null for an unknown type, and throws NullPointerException if the map was never set.
     */
    public CommonDaoResultParser getResultParser(String result_parser_type) {
        return resultParserMap.get(result_parser_type);
    }

    /**
     * Follows the same rules as getResultParser, applied to the input parameter parser map.
     */
    public CommonDaoInParamParser getInParamParser(String in_param_parser_type) {
        return inParamParserMap.get(in_param_parser_type);
    }

    public Map<String, CommonDaoResultParser> getResultParserMap() {
        return resultParserMap;
    }

    public void setResultParserMap(Map<String, CommonDaoResultParser> resultParserMap) {
        this.resultParserMap = resultParserMap;
    }

    public Map<String, CommonDaoInParamParser> getInParamParserMap() {
        return inParamParserMap;
    }

    public void setInParamParserMap(Map<String, CommonDaoInParamParser> inParamParserMap) {
        this.inParamParserMap = inParamParserMap;
    }

}

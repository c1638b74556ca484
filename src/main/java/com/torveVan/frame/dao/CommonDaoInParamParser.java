/*
 * Contract that turns an input map plus the current configuration into one object, and may throw
 * any exception.
 */
package com.torveVan.frame.dao;

import java.util.Map;

/**
 *         描述：db参数转换器
 */
public interface CommonDaoInParamParser {
    public Object doInParamParse(Map inParamMap, Map currentConf) throws Exception;
}

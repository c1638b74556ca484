/*
 * Contract that builds a CommonDaoResult from a raw array of query output values.
 */
package com.torveVan.frame.dao;

/**
 *         描述：数据查询结果解析
 */
public interface CommonDaoResultParser {
	public CommonDaoResult doResultParse(Object[] result) throws Exception;
}

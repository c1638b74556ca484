package com.torveVan.frame.dao.jdbc;

import java.util.Map;

/**
 * Business DAO operation
 *
 */
public interface CommonJdbcDao {

	/**
	 * dao invoke
	 * @param sqlParas
	 * @return ret
	 */	
	public CommonJdbcDaoResult execProcedureMoreResults(Map sqlParas);
}

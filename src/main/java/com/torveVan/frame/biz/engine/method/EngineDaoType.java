/*
 * Integer codes naming DAO engine kinds; the three values are distinct powers of two.
 */
package com.torveVan.frame.biz.engine.method;

public class EngineDaoType {

	/**
	 * 最基本类型直接用整数来做 存储过程
	 */
	public static final int SP_ENGINE = 1;
	
	
	/**
	 * mybatis
	 */
	public static final int BATIS_ENGINE = 4;
	
	
	/**
	 * 组装 规则
	 */
	public static final int REDIS_ENGINE = 16;
	
}

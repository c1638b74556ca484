package com.torveVan.frame.util;

/**
 * @Description(描述) ： 基础判断工具
 * 
 */
public class BasicUtil {

	/**
	 * 值为null或字符串形式长度为0
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isEmptyString(Object obj) {
		return obj == null || obj.toString().length() == 0;
	}

	/**
	 * 值为null或字符串形式去掉首尾空白后长度为0
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean isBlankString(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}
}

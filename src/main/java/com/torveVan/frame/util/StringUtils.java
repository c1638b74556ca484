package com.torveVan.frame.util;

import java.util.regex.Pattern;

/**
 * @Description(描述) ： 字符串处理工具
 * 
 */
public class StringUtils {

	/** 可带正负号及小数部分的十进制数 */
	private static final Pattern NUMERIC = Pattern.compile("[-+]?\\d+(\\.\\d+)?");

	/**
	 * 字符串为null或长度为0
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 字符串是否为十进制数(可作为BigDecimal的构造参数)
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}
}

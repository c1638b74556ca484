package com.torveVan.frame.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * @Description(描述) ： Base64编解码工具, 用户密码以Base64编码保存
 * 
 */
public class Base64Util {

	/**
	 * UTF-8字符串编码为Base64
	 * 
	 * @param str
	 * @return
	 */
	public static String encode(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Base64解码为UTF-8字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String decode(String str) {
		return new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
	}

	/**
	 * 校验密码
	 * 
	 * @param password
	 *            输入的明文密码
	 * @param storedPassword
	 *            保存的Base64编码密码
	 * @return 任一为null时返回false
	 */
	public static boolean checkpassword(String password, String storedPassword) {
		if (password == null || storedPassword == null) {
			return false;
		}
		return encode(password).equals(storedPassword);
	}
}

/*
 * Returns a random UUID as 32 lowercase hex characters with the hyphens removed.
 */
package com.torveVan.frame.util;

import java.util.UUID;

/**
 * @Description(描述) ： UUID生成工具
 * 
 */
public class UUIDUtil {

	/**
	 * 生成32位(不含"-")的随机UUID
	 * 
	 * @return
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

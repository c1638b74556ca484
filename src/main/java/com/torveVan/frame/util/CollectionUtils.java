package com.torveVan.frame.util;

import java.util.Arrays;

/**
 * @Description(描述) ： 集合处理工具
 * 
 */
public class CollectionUtils {

	/**
	 * 复制数组到新的内存地址, null返回null
	 * 
	 * @param src
	 * @return
	 */
	public static <T> T[] arrayCopy(T[] src) {
		if (src == null) {
			return null;
		}
		return Arrays.copyOf(src, src.length);
	}
}

package com.torveVan.frame.config;

/**
 * <p/>
 * 配置解析过滤接口，通过文件配置个过滤类，然后当配置文件内容加载到内存的时候就可以进行解析
 * 
 */
public interface IConfigFilter {

	/**
	 * @param path  参数xpath
	 * @param rawdata  参数原始数据
	 * @param type 参数处理类型
	 */
	String doFilter(String path, String rawdata, String type);

}

/*
 * Loads a properties file by name from the conf directory one level above the classpath root. It
 * returns null when the file cannot be found or read, so callers must check.
 */
package com.torveVan.frame.config;

import com.torveVan.frame.util.LoadXmlUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * <p/>
 * 系统属性配置文件获取工具类
 * 
 */
public class PropertiesConfigUtil {

	/**
	 * 根据配置文件名获取配置文件属性
	 * 
	 * @param pName
	 * @return
	 */
	public static Properties getProperty(String pName) {
		InputStream inputStream = null;
		try {
			// For example, pName "app.properties" resolves to ../conf/app.properties relative to
			// the classpath root.
			String path = "../conf/" + pName;
			Resource resource = new ClassPathResource(path);
			inputStream = LoadXmlUtil.importFileStream(resource);
			Properties properties = new Properties();
			properties.load(inputStream);
			return properties;
		} catch (Exception e) {
			LogUtil.warn("找不到或者无法打开属性文件 " + pName);
			return null;
		} finally {
			// The stream is closed on both the success and failure paths; a failure to close is
			// only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

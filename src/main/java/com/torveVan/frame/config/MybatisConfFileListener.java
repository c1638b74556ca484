/*
 * Reacts to a changed mybatis file by reloading one session factory per configured data source.
 */
package com.torveVan.frame.config;

import com.torveVan.frame.util.LogUtil;

import java.io.File;

/**
 * mybatis配置文件的更改后
 * 重新加载mybatis配置文件
 */
public class MybatisConfFileListener extends BaseMetaConfFileListener {

	private static final String DATA_SOURCE_CONFIG = "jdbc.datasource";

	/**
	 * Constructs a new instance.
	 *
	 * @param configLoader the ConfigLoader instance
	 */
	public MybatisConfFileListener(ConfigLoader configLoader) {
		super(configLoader);
	}

	/**
	 * Constructs a new instance.
	 */
	public MybatisConfFileListener() {
	}

	/* (non-Javadoc)
	 * @see com.torveVan.frame.config.BaseMetaConfFileListener#reload(java.io.File)
	 */
	@Override
	public void reload(File file) {
		try {
			LogUtil.debug("重载mybatis配置文件...");
			// jdbc.datasource holds a comma-separated list, so "a,b" reloads sqlSessionFactory0
			// and sqlSessionFactory1. If the property is absent, String.valueOf gives "null",
			// which still splits into one entry and reloads sqlSessionFactory0.
			String ds = String.valueOf(CustomizedPropertyPlaceholderConfigurer
					.getContextProperty(DATA_SOURCE_CONFIG));

			String[] dataSources = ds.split(",");
			for (int i = 0; i < dataSources.length; i++) {
				configLoader.reloadXML("sqlSessionFactory"+i);
			}
		} catch (Exception e) {
			LogUtil.error("重载mybatis配置文件失败");
			e.printStackTrace();
		}
	}

}

package com.torveVan.frame.config;

import java.io.File;

/**
 * <p/>
 * 专门用来监听Engine配置文件改变时重新加载配置
 *  
 */
public class EngineConfFileListener extends BaseMetaConfFileListener {

	/**
	 * Constructs a new instance.
	 * 
	 * @param configLoader
	 */
	public EngineConfFileListener(ConfigLoader configLoader) {
		super(configLoader);
	}

	/**
	 * Constructs a new instance.
	 */
	public EngineConfFileListener() {
	}

	/* (non-Javadoc)
	 * @see com.torveVan.frame.config.BaseMetaConfFileListener#reload(java.io.File)
	 */
	@Override
	public void reload(File file) {
		// Reloads every Engine configuration, whichever file changed.
		configLoader.reLoadAllEngines();
	}

}

package com.torveVan.frame.config;

import java.io.File;

/**
 * <p/>
 * 专门用来监听Podium配置文件改变时重新加载Podium配置
 * 
 */
public class PodiumConfFileListener extends BaseMetaConfFileListener {

	/**
	 * Constructs a new instance.
	 * 
	 * @param configLoader
	 */
	public PodiumConfFileListener(ConfigLoader configLoader) {
		super(configLoader);
	}

	/**
	 * Constructs a new instance.
	 */
	public PodiumConfFileListener() {
	}

	/* (non-Javadoc)
	 * @see com.torveVan.frame.config.BaseMetaConfFileListener#reload(java.io.File)
	 */
	@Override
	public void reload(File file) {
		// Reloads every Podium configuration, whichever file changed.
		configLoader.reLoadAllPodiums();
	}

}

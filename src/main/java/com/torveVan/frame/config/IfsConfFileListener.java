package com.torveVan.frame.config;

import java.io.File;

/**
 * <p/>
 * 专门用来监听ifs配置文件改变时重新加载配置
 */
public class IfsConfFileListener extends BaseMetaConfFileListener {

	/**
	 * Constructs a new instance.
	 *
	 * @param configLoader the ConfigLoader instance
	 */
	public IfsConfFileListener(ConfigLoader configLoader) {
		super(configLoader);
	}

	/**
	 * Constructs a new instance.
	 */
	public IfsConfFileListener() {
	}

	/* (non-Javadoc)
	 * @see com.torveVan.frame.config.BaseMetaConfFileListener#reload(java.io.File)
	 */
	@Override
	public void reload(File file) {
		// Reloads every ifs configuration, whichever file changed.
		configLoader.reLoadAllifss();
	}

}

/*
 * Turns each create, change or delete event from a commons-io file monitor into one call of reload
 * with the affected file. Subclasses decide what reloading does, using configLoader.
 */
package com.torveVan.frame.config;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;

/**
 * 元数据配置文件监听基类：文件新增、修改或删除时调用reload重新加载
 */
public abstract class BaseMetaConfFileListener extends FileAlterationListenerAdaptor {

	protected ConfigLoader configLoader;

	public BaseMetaConfFileListener(ConfigLoader configLoader) {
		this.configLoader = configLoader;
	}

	/**
	 * With this constructor configLoader stays null unless a subclass sets it.
	 */
	public BaseMetaConfFileListener() {
	}

	/**
	 * 重新加载配置
	 *
	 * @param file 改变的文件
	 */
	public abstract void reload(File file);

	@Override
	public void onFileCreate(File file) {
		reload(file);
	}

	@Override
	public void onFileChange(File file) {
		reload(file);
	}

	@Override
	public void onFileDelete(File file) {
		reload(file);
	}
}

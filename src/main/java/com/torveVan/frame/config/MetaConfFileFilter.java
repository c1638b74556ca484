/*
 * Accepts only existing regular files whose name ends in lower-case .xml; null and directories are
 * rejected.
 */
package com.torveVan.frame.config;

import java.io.File;
import java.io.FileFilter;

/** 
 * 元数据过滤器
 * 
 */
public class MetaConfFileFilter implements FileFilter {

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File pathname) {
		if (null != pathname && pathname.isFile()
				&& pathname.getName().endsWith(".xml")) {
			return true;
		}
		return false;
	}

}

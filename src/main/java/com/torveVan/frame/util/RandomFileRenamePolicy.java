/*
 * Renames each uploaded file to a random 32-character name that keeps the last extension. The
 * original name is kept twice: as the latest name, overwritten on every upload, and in the
 * saved-name map.
 */
package com.torveVan.frame.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.oreilly.servlet.multipart.FileRenamePolicy;

/**
 * 上传文件随机重命名策略：保存名为32位UUID加原文件后缀
 */
public class RandomFileRenamePolicy implements FileRenamePolicy {

	/**
	 * 最近一个上传文件的原文件名
	 */
	private String fileName;

	/**
	 * 保存文件名 -> 原文件名
	 */
	private Map<String, String> fileNameMap = new HashMap<String, String>();

	@Override
	public File rename(File file) {
		fileName = file.getName();
		String suffix = StringUtils.substringAfterLast(fileName, ".");
		// e.g. photo.tar.gz gets suffix gz, so the saved name is the UUID plus .gz; a name with no
		// dot gets no extension.
		String saveName = UUIDUtil.getUUID() + (suffix.length() > 0 ? "." + suffix : "");
		fileNameMap.put(saveName, fileName);
		return new File(file.getParentFile(), saveName);
	}

	/**
	 * 最近一个上传文件的原文件名
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 保存文件名与原文件名的对应
	 */
	public Map<String, String> getFileNameMap() {
		return fileNameMap;
	}
}

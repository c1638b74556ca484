/*
 * Reads files either as a stream from a Spring Resource or as one whole string from the file
 * system, and reports IOException as UncheckedIOException naming the resource or path.
 */
package com.torveVan.frame.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.springframework.core.io.Resource;

/**
 * @Description(描述) ： 配置文件读取工具
 * 
 */
public class LoadXmlUtil {

	/**
	 * 打开资源文件的输入流, 由调用方关闭
	 * 
	 * @param resource
	 * @return
	 */
	public static InputStream importFileStream(Resource resource) {
		try {
			return resource.getInputStream();
		} catch (IOException e) {
			throw new UncheckedIOException("无法读取文件:" + resource.getDescription(), e);
		}
	}

	/**
	 * 读取文件全部内容
	 * 
	 * @param dirPath
	 *            目录前缀, 可为空串
	 * @param fileName
	 *            文件名(拼在目录前缀后)
	 * @param encoding
	 *            字符集, 为空时用UTF-8
	 * @return
	 */
	public static String importFile(String dirPath, String fileName, String encoding) {
		// A null or empty encoding falls back to UTF-8; an unknown charset name makes
		// Charset.forName throw an unchecked exception.
		String charset = (encoding == null || encoding.length() == 0) ? "UTF-8" : encoding;
		// The path is plain concatenation, so dirPath must end with a separator, e.g. conf/ plus
		// app.xml gives conf/app.xml.
		File file = new File((dirPath == null ? "" : dirPath) + fileName);
		try {
			return new String(Files.readAllBytes(file.toPath()), Charset.forName(charset));
		} catch (IOException e) {
			throw new UncheckedIOException("无法读取文件:" + file.getPath(), e);
		}
	}
}

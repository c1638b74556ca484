/*
 * Tests the upload, delete and download helpers against a temporary upload root. The class setup
 * points the helper's image path at that folder and allows only the txt and xls suffixes, so every
 * test below depends on it having run first. The stored helper seeds files under the root, and
 * each test then checks what the helper leaves on disk or writes to the response.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ImageFileUtilTest {

	/**
	 * Temporary upload root, shared by all tests because it is created once per class.
	 */
	private static File base;

	@BeforeClass
	public static void settings() throws Exception {
		base = Files.createTempDirectory("upload").toFile();
		Properties props = new Properties();
		props.setProperty(ImageFileUtil.JYB_IMAGE_PATH, base.getPath());
		props.setProperty("upload_suffix", "txt,xls");
		CustomizedPropertyPlaceholderConfigurer configurer = new CustomizedPropertyPlaceholderConfigurer();
		configurer.setProperties(props);
		// Running the configurer against an empty bean factory processes these properties without
		// a Spring context.
		configurer.postProcessBeanFactory(new DefaultListableBeanFactory());
	}

	/**
	 * Writes three bytes into dir/name under the root, creating any missing parent folders, and
	 * returns the file so a test can check whether it survives.
	 */
	private static File stored(String dir, String name) throws Exception {
		File file = new File(base, dir + File.separator + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "abc".getBytes("UTF-8"));
		return file;
	}

	@Test
	public void uploadWithADisallowedFileKeepsNoneOfItsFiles() throws Exception {
		String boundary = "----frame";
		StringBuilder body = new StringBuilder();
		// One part is an exe, which the configured suffix list does not allow, and one is a txt,
		// which it does.
		for (String name : new String[] {"tool.exe", "note.txt"}) {
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(name)
					.append("\"; filename=\"").append(name).append("\"\r\nContent-Type: application/octet-stream\r\n\r\nabc\r\n");
		}
		body.append("--").append(boundary).append("--\r\n");
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/imgUpload.do");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toString().getBytes("UTF-8"));

		// Because one part has a disallowed type, the reported fileInfo carries the type-mismatch
		// message.
		assertTrue(ImageFileUtil.upload(request, null).get("fileInfo").toString().contains("文件类型不匹配"));
		File dir = new File(ImageFileUtil.getFileSavePath(request, DateFormatUtils.format(new Date(), "yyyy-MM-dd") + File.separator + "image"));
		// The folder must exist here, since File.list gives null for a missing folder. Zero
		// entries shows the allowed txt was not kept either.
		assertEquals(0, dir.list().length);
	}

	@Test
	public void deleteRemovesTheStoredFile() throws Exception {
		File file = stored("2026-01-02/image", "a.txt");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("FILE_SAVE_PATH", "2026-01-02/image");
		request.addParameter("FILE_NAME", "a.txt");

		assertTrue(ImageFileUtil.delete(request).contains("\"flag\":\"true\""));
		assertFalse(file.exists());
	}

	@Test
	public void deleteLeavesAFileOutsideTheUploadFolder() throws Exception {
		// Seeds a file beside the upload root, not inside it, because the dir ".." climbs one
		// level out of base.
		File outside = stored("..", base.getName() + "-outside.txt");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("FILE_SAVE_PATH", "..");
		request.addParameter("FILE_NAME", outside.getName());

		// The delete answers flag false for a path that leaves the upload folder.
		assertTrue(ImageFileUtil.delete(request).contains("\"flag\":\"false\""));
		// A true result here proves the file was still there after the call.
		assertTrue(outside.delete());
	}

	@Test
	public void printImgStreamsTheFileAsADownload() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ImageFileUtil.printImg(response, stored("2026-01-03/image", "b.txt"), "b.txt", false);

		assertEquals("abc", response.getContentAsString());
		// The header is matched exactly, including the space before the equals sign.
		assertEquals("attachment;filename =b.txt", response.getHeader("Content-disposition"));
	}
}

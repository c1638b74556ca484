package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;

public class ZipUtilTest {

	@Test
	public void writesAZipThatOpensWithThePassword() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File src = new File(dir, "data.txt");
		Files.write(src.toPath(), "zipped".getBytes("UTF-8"));
		File zip = new File(dir, "data.zip");

		assertTrue(new ZipUtil().AddFilesWithAESEncryption(src.getPath(), zip.getPath(), "pw1"));

		// the zip is written in a background thread
		ZipFile zipFile = new ZipFile(zip);
		for (int i = 0; i < 100 && !(zipFile.isValidZipFile() && zipFile.getFileHeaders().size() == 1); i++) {
			Thread.sleep(100);
			zipFile = new ZipFile(zip);
		}
		assertTrue(zipFile.isEncrypted());
		zipFile.setPassword("pw1");
		File out = new File(dir, "out");
		zipFile.extractAll(out.getPath());
		assertEquals("zipped", new String(Files.readAllBytes(new File(out, "data.txt").toPath()), "UTF-8"));
	}
}

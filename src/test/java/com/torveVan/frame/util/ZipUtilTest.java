/*
 * Checks that ZipUtil writes an AES-encrypted zip that the same library can open with the
 * password. It also checks that a target the helper cannot write makes it answer false rather than
 * throw.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Test;

public class ZipUtilTest {

	@Test
	public void writesAZipThatOpensWithThePassword() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File src = new File(dir, "data.txt");
		Files.write(src.toPath(), "zipped".getBytes("UTF-8"));
		File zip = new File(dir, "data.zip");

		assertTrue(new ZipUtil().AddFilesWithAESEncryption(src.getPath(), zip.getPath(), "pw1"));

		// the zip is complete when the call returns
		ZipFile zipFile = new ZipFile(zip);
		assertTrue(zipFile.isEncrypted());
		// The first entry's header must report the AES method, not merely some encryption.
		assertEquals(Zip4jConstants.ENC_METHOD_AES, ((FileHeader) zipFile.getFileHeaders().get(0)).getEncryptionMethod());
		zipFile.setPassword("pw1");
		// Extracting with the password and comparing the contents proves the password was applied
		// to the entry, not only recorded.
		File out = new File(dir, "out");
		zipFile.extractAll(out.getPath());
		assertEquals("zipped", new String(Files.readAllBytes(new File(out, "data.txt").toPath()), "UTF-8"));
	}

	@Test
	public void answersFalseWhenTheZipCannotBeWritten() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File src = new File(dir, "data.txt");
		Files.write(src.toPath(), "zipped".getBytes("UTF-8"));

		// The target's parent folder does not exist, so the write fails and the helper reports it
		// as false.
		assertFalse(new ZipUtil().AddFilesWithAESEncryption(src.getPath(), new File(dir, "no-such-dir/data.zip").getPath(), "pw1"));
	}
}

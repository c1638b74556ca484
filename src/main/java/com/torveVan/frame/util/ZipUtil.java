/*
 * Packs one file into a new AES-256-encrypted, deflate-compressed zip archive at a given path,
 * reporting success as a boolean.
 */
package com.torveVan.frame.util;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtil {

	public ZipUtil() {
	}

	public boolean AddFilesWithAESEncryption(String srcName, String zipName,
			String password) {
		try {
			File f = new File(zipName);
			// Any existing file at zipName is removed first, so the archive holds just this entry
			// instead of gaining it beside earlier contents.
			if(f.exists()){
				f.delete();
			}
			ZipFile zipFile = new ZipFile(zipName);
			// Keeps addFiles blocking, so returning true follows a finished write.
			zipFile.setRunInThread(false);
			ArrayList<File> filesToAdd = new ArrayList<File>();
			filesToAdd.add(new File(srcName)); // 需要打包加密的文件
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // set compression level
			parameters.setEncryptFiles(true); // 如果不加密的话把true改成false
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			parameters.setPassword(password); // password
			zipFile.addFiles(filesToAdd, parameters);
			return true;
		} catch (ZipException e) {
			e.printStackTrace();
			// Only ZipException is turned into false; runtime exceptions propagate.
			return false;
		}
	}
}

package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.web.security.common.Encrypt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class MetadataIT {

	/** WEB-INF/conf of the exploded war the program runs from */
	private static final File CONF = new File(System.getProperty("frame.webapp", "target/frame-1.0-SNAPSHOT"), "WEB-INF/conf");

	private static File write(String path, String xml) throws Exception {
		File file = new File(CONF, path);
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static JSONObject header(JSONObject answer) {
		return answer.getJSONArray("RESPONSE").getJSONObject(0).getJSONObject("RESPONSE_HDR");
	}

	private static String firstValue(JSONObject answer, String key) {
		JSONArray rows = answer.getJSONArray("RESPONSE").getJSONObject(0).optJSONArray("RESPONSE_DATA");
		return rows == null || rows.isEmpty() ? null : rows.getJSONObject(0).optString(key);
	}

	@Test
	public void refreshServesWhatWasAddedToTheFiles() throws Exception {
		WebSession web = new WebSession();
		assertTrue(web.post("/refreshMetaData.do").contains("没有收到要刷新的code"));
		web.login("admin", "admin123");
		File engine = write("engine/engine-refresh-it.xml", "<engines><engine code=\"refreshItCaller\" type=\"4\" cate=\"1\" attr1=\"queryCaller\"/></engines>");
		File ifs = write("ifs/ifs-refresh-it.xml", "<ifss><ifs ifs_code=\"REFRESH_IT\" ifs_type=\"1\" arrange_type=\"1\"><Bizes>"
				+ "<ifs_biz biz_code=\"refreshItCaller\" biz_type=\"1\"/></Bizes></ifs></ifss>");
		try {
			web.post("/refreshMetaData.do", "code4refresh", "Engine");
			assertTrue(web.post("/refreshMetaData.do", "code4refresh", "ifs").contains("刷新：ifs 元数据完成"));
			assertEquals("admin", firstValue(web.common("{\"IFS\":\"REFRESH_IT\",\"reqType\":\"WEB\"}"), "F_USE_CD"));
			for (String code : new String[] { "fix", "commonParam" }) {
				assertTrue(web.post("/refreshMetaData.do", "code4refresh", code).contains(code + " 元数据完成"));
			}
		} finally {
			engine.delete();
			ifs.delete();
			settle();
		}
		web.post("/refreshMetaData.do", "code4refresh", "all");
		assertFalse("0".equals(header(web.common("{\"IFS\":\"REFRESH_IT\",\"reqType\":\"WEB\"}")).getString("MSG_CODE")));
	}

	@Test
	public void changedFilesAreReloadedWhileRunning() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		String req = "{\"IFS\":\"RELOAD_IT\",\"reqType\":\"WEB\"}";
		String mapper = "<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">"
				+ "<mapper namespace=\"reloadIt\"><select id=\"reloadItValue\" resultType=\"java.util.LinkedHashMap\">SELECT '%s' AS V</select></mapper>";
		File[] files = {
				write("mybatis/session/ReloadItMapper.xml", String.format(mapper, "v1")),
				write("engine/engine-reload-it.xml", "<engines><engine code=\"reloadItValue\" type=\"4\" cate=\"1\" attr1=\"reloadIt.reloadItValue\"/></engines>"),
				write("ifs/ifs-reload-it.xml", "<ifss><ifs ifs_code=\"RELOAD_IT\" ifs_type=\"1\" arrange_type=\"1\"><Bizes>"
						+ "<ifs_biz biz_code=\"reloadItValue\" biz_type=\"1\"/></Bizes></ifs></ifss>") };
		try {
			assertEquals("v1", poll(web, req, "v1"));
			write("mybatis/session/ReloadItMapper.xml", String.format(mapper, "v2")).setLastModified(System.currentTimeMillis() + 5000);
			assertEquals("v2", poll(web, req, "v2"));
		} finally {
			for (File file : files) {
				file.delete();
			}
			settle();
		}
	}

	/**
	 * waits until the watcher (every 2 s) has reloaded after the deletes: a reload empties the metadata for a moment,
	 * which later tests must not meet
	 */
	private static void settle() throws InterruptedException {
		Thread.sleep(5000);
	}

	/** asks the service until it answers the value (the folders are watched every 2 s) */
	private static String poll(WebSession web, String req, String value) throws Exception {
		String got = null;
		for (int i = 0; i < 40 && !value.equals(got); i++) {
			Thread.sleep(500);
			got = firstValue(web.common(req), "V");
		}
		return got;
	}

	@Test
	public void encryptedSettingIsStoredEncryptedAndUsedPlain() throws Exception {
		Properties props = new Properties();
		props.load(Files.newInputStream(new File(CONF, "config.properties").toPath()));
		String stored = props.getProperty("jdbc.password");
		assertFalse(stored.startsWith("encrypt("));
		assertEquals("frame", Encrypt.decrypt(stored, "<ENCRYPT_KEY>"));
		// the program reaches the database with the decrypted password
		assertEquals("0", new WebSession().login("admin", "admin123").getString("IRETCODE"));
	}
}

/*
 * Changes metadata files under the running program's WEB-INF/conf and watches the served answers
 * follow. One test hides edits from the file watcher so that only the refreshMetaData.do endpoint
 * can load them. The other lets the watcher pick up a changed mapper. The last test checks that
 * the database password is stored encrypted yet works. Each test restores or deletes its files and
 * waits in settle so that later tests do not meet metadata in the middle of a reload.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.web.security.common.Encrypt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class MetadataIT {

	/** WEB-INF/conf of the exploded war the program runs from */
	private static final File CONF = new File(System.getProperty("frame.webapp", "target/frame-1.0-SNAPSHOT"), "WEB-INF/conf");

	/** a service whose rows carry the common parameter S_GR_CD */
	private static final String PIPE_ROWS = "{\"IFS\":\"PIPE_ROWS\",\"reqType\":\"WEB\",\"GRP\":\"B\"}";

	/**
	 * Adds the XML declaration so callers pass only the root element.
	 */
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
		// Answers null when there is no data array or it is empty, and the first row's value
		// otherwise.
		return rows == null || rows.isEmpty() ? null : rows.getJSONObject(0).optString(key);
	}

	@Test
	public void refreshServesWhatWasChangedInTheFiles() throws Exception {
		WebSession web = new WebSession();
		// Without a session the endpoint still answers, with the message for a missing code.
		assertTrue(web.post("/refreshMetaData.do").contains("没有收到要刷新的code"));
		web.login("admin", "admin123");
		String req = "{\"IFS\":\"REFRESH_IT\",\"reqType\":\"WEB\"}";
		// The engine code differs from the biz code the ifs names, and the ifs has another code,
		// so REFRESH_IT does not exist yet.
		File engine = write("engine/engine-refresh-it.xml", "<engines><engine code=\"refreshItCallex\" type=\"4\" cate=\"1\" attr1=\"queryCaller\"/></engines>");
		File ifs = write("ifs/ifs-refresh-it.xml", "<ifss><ifs ifs_code=\"REFRESH_IX\" ifs_type=\"1\" arrange_type=\"1\"><Bizes>"
				+ "<ifs_biz biz_code=\"refreshItCaller\" biz_type=\"1\"/></Bizes></ifs></ifss>");
		File common = new File(CONF, "commonParam/commonParam.xml");
		// Keeps the original bytes so the finally block can restore them exactly.
		byte[] commonXml = Files.readAllBytes(common.toPath());
		try {
			settle(); // the watcher has loaded the files; it does not see the rewrites below
			rewriteUnseen(engine, "refreshItCallex", "refreshItCaller");
			rewriteUnseen(ifs, "REFRESH_IX", "REFRESH_IT");
			// The edits are unseen, so the loaded metadata still lacks REFRESH_IT and the answer
			// is not success.
			assertFalse("0".equals(header(web.common(req)).getString("MSG_CODE")));
			// The engine metadata is refreshed first, then the ifs metadata, whose answer confirms
			// completion.
			web.post("/refreshMetaData.do", "code4refresh", "Engine");
			assertTrue(web.post("/refreshMetaData.do", "code4refresh", "ifs").contains("刷新：ifs 元数据完成"));
			assertEquals("admin", firstValue(web.common(req), "F_USE_CD"));

			// the common parameters are not watched: S_GR_CD taken from the user's name
			Files.write(common.toPath(), new String(commonXml, StandardCharsets.UTF_8).replace("user-key=\"GR_CD\"", "user-key=\"USE_NM\"")
					.getBytes(StandardCharsets.UTF_8));
			web.post("/refreshMetaData.do", "code4refresh", "commonParam");
			// USE_NM of admin is "Administrator", so the group parameter now carries the user's
			// name.
			assertEquals("Administrator", firstValue(web.common(PIPE_ROWS), "S_GR_CD"));
		} finally {
			Files.write(common.toPath(), commonXml);
			// "all" reloads the restored common parameters along with everything else.
			web.post("/refreshMetaData.do", "code4refresh", "all");
			engine.delete();
			ifs.delete();
			settle();
		}
		// After the restore, S_GR_CD comes from GR_CD again, which is ADMIN.
		assertEquals("ADMIN", firstValue(web.common(PIPE_ROWS), "S_GR_CD"));
	}

	/** writes the text with one name changed, same length and time, so the watcher (comparing both) sees no change */
	private static void rewriteUnseen(File file, String from, String to) throws Exception {
		// The text is written to a sibling file first and moved over the original.
		File next = new File(CONF, file.getName() + ".next");
		Files.write(next.toPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(from, to)
				.getBytes(StandardCharsets.UTF_8));
		// The replaced names have equal lengths, refreshItCallex and refreshItCaller with 15
		// characters and REFRESH_IX and REFRESH_IT with 10, so size and time both stay the same.
		next.setLastModified(file.lastModified());
		// An atomic move means the watcher never sees a half-written file.
		Files.move(next.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	@Test
	public void changedFilesAreReloadedWhileRunning() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		String req = "{\"IFS\":\"RELOAD_IT\",\"reqType\":\"WEB\"}";
		String mapper = "<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">"
				+ "<mapper namespace=\"reloadIt\"><select id=\"reloadItValue\" resultType=\"java.util.LinkedHashMap\">SELECT '%s' AS V</select></mapper>";
		// The mapper defines the query, the engine points at reloadIt.reloadItValue, and the ifs
		// runs that engine step.
		File[] files = {
				write("mybatis/session/ReloadItMapper.xml", String.format(mapper, "v1")),
				write("engine/engine-reload-it.xml", "<engines><engine code=\"reloadItValue\" type=\"4\" cate=\"1\" attr1=\"reloadIt.reloadItValue\"/></engines>"),
				write("ifs/ifs-reload-it.xml", "<ifss><ifs ifs_code=\"RELOAD_IT\" ifs_type=\"1\" arrange_type=\"1\"><Bizes>"
						+ "<ifs_biz biz_code=\"reloadItValue\" biz_type=\"1\"/></Bizes></ifs></ifss>") };
		try {
			assertEquals("v1", poll(web, req, "v1"));
			// "v1" and "v2" have the same length, so the time set 5 s ahead is what tells the
			// watcher the file changed.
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
		// At most 40 tries 500 ms apart, about 20 s, which is several watcher rounds.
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
		// The value on disk is already encrypted, not in the encrypt(...) form.
		assertFalse(stored.startsWith("encrypt("));
		assertEquals("frame", Encrypt.decrypt(stored, "<ENCRYPT_KEY>"));
		// the program reaches the database with the decrypted password
		assertEquals("0", new WebSession().login("admin", "admin123").getString("IRETCODE"));
	}
}

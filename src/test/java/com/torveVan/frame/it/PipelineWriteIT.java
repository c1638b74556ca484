/*
 * Runs write services on PIPE_ITEM through PipelineQueryIT's call, with one shared login, then
 * reads the results back through the PIPE_ITEM query service. Every code starts with RUN, so tests
 * in the same or earlier runs cannot collide. LIKE patterns such as "%" or "_" in the CODE filter
 * select the rows of one test.
 */
package com.torveVan.frame.it;

import static com.torveVan.frame.it.PipelineQueryIT.call;
import static com.torveVan.frame.it.PipelineQueryIT.header;
import static com.torveVan.frame.it.PipelineQueryIT.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Services that write PIPE_ITEM (db/pipeline.sql); each test uses item codes of its own run.
 */
public class PipelineWriteIT {

	private static final WebSession web = new WebSession();

	/**
	 * The start time in base 36, short and different for each run.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@BeforeClass
	public static void logIn() throws Exception {
		assertEquals("0", web.login("admin", "admin123").getString("IRETCODE"));
	}

	private static JSONArray items(String codePattern) throws Exception {
		return rows(call(web, "{\"IFS\":\"PIPE_ITEM\",\"reqType\":\"WEB\",\"CODE\":\"" + codePattern + "\"}").getJSONObject(0));
	}

	private static String item(String ifs, String code, String name) {
		return "{\"IFS\":\"" + ifs + "\",\"reqType\":\"WEB\",\"CODE\":\"" + code + "\",\"NAME\":\"" + name + "\"}";
	}

	@Test
	public void insertAnswersTheNewIdThenUpdateAndDelete() throws Exception {
		String code = RUN + "-crud";
		// The insert answers the generated ID, which later update and read calls are compared
		// against.
		String id = rows(call(web, item("PIPE_INSERT", code, "first")).getJSONObject(0)).getJSONObject(0).getString("ID");
		call(web, item("PIPE_UPDATE", code, "renamed"));
		JSONObject row = items(code).getJSONObject(0);
		assertEquals(id, row.getString("ID"));
		assertEquals("renamed", row.getString("NAME"));
		// CREATE_USER is filled from the session user, not from the request.
		assertEquals("admin", row.getString("CREATE_USER"));

		call(web, item("PIPE_DELETE", code, ""));
		assertEquals(0, items(code).size());
	}

	@Test
	public void transactionKeepsBothStepsOrNeither() throws Exception {
		call(web, item("PIPE_TRANS_OK", RUN + "-ok", "both"));
		// The trailing "%" matches both rows that the two steps write.
		assertEquals(2, items(RUN + "-ok%").size());

		JSONObject failed = header(call(web, item("PIPE_TRANS_FAIL", RUN + "-no", "neither")).getJSONObject(0));
		assertEquals("-1007", failed.getString("MSG_CODE"));
		// The second step hits a code that is already taken, and the -1007 answer carries that
		// error text.
		assertTrue(failed.getString("MSG_TEXT").contains("item code already taken"));
		// Zero rows means the first step's insert was rolled back too.
		assertEquals(0, items(RUN + "-no%").size());
	}

	@Test
	public void batchInsertAndProcedure() throws Exception {
		// BATCHKEY holds one map per row for the batch insert.
		call(web, "{\"IFS\":\"PIPE_BATCH\",\"reqType\":\"WEB\",\"BATCHKEY\":[{\"CODE\":\"" + RUN + "-b1\",\"NAME\":\"b1\"},"
				+ "{\"CODE\":\"" + RUN + "-b2\",\"NAME\":\"b2\"}]}");
		// "_" matches exactly one character, so the pattern finds b1 and b2.
		assertEquals(2, items(RUN + "-b_").size());

		assertEquals("0", header(call(web, item("PIPE_PROC", RUN + "-p", "by procedure")).getJSONObject(0)).getString("MSG_CODE"));
		// The procedure sets CREATE_USER to "proc" itself.
		assertEquals("proc", items(RUN + "-p").getJSONObject(0).getString("CREATE_USER"));
	}

	@Test
	public void scriptStepsRunForTheUserAndFailTogether() throws Exception {
		String script = "{\"IFS\":\"PIPE_SCRIPT_WRITE\",\"reqType\":\"WEB\",\"NAME\":\"by script\",\"CODE\":\"";
		// THEN names the next step that the script runs, and that step writes the copy counted
		// below.
		call(web, script + RUN + "-sc\",\"THEN\":\"pipeInsertCopy\"}");
		JSONArray rows = items(RUN + "-sc%");
		assertEquals(2, rows.size());
		assertEquals("admin", rows.getJSONObject(0).getString("CREATE_USER"));

		// a step that the service does not list fails the service: the item added before it is rolled back
		JSONObject failed = header(call(web, script + RUN + "-sf\",\"THEN\":\"pipeNoSuchStep\"}").getJSONObject(0));
		// This failure answers "1", unlike the -1007 of a database error.
		assertEquals("1", failed.getString("MSG_CODE"));
		assertEquals(0, items(RUN + "-sf%").size());
	}
}

/*
 * Calls read-only services of the running program through common.do with one session shared by all
 * tests, plus the two controllers that accept raw JSON without a session. call batches several
 * REQ_DATA entries into one request and answers the RESPONSE array in the same order. header and
 * rows pick parts out of one entry, and PipelineWriteIT reuses all three. The expected values rest
 * on the rows in db/pipeline.sql.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Services that read (tables of db/pipeline.sql, metadata engine-pipeline.xml / ifs-pipeline.xml), through
 * common.do with a logged-in user, and through the two controllers that need no session.
 */
public class PipelineQueryIT {

	/**
	 * Shared by every test and logged in once in logIn, so the tests depend on that session
	 * staying valid.
	 */
	private static final WebSession web = new WebSession();

	@BeforeClass
	public static void logIn() throws Exception {
		assertEquals("0", web.login("admin", "admin123").getString("IRETCODE"));
	}

	/** Sends each REQ_DATA as one REQ entry of a single common.do call and answers the RESPONSE entries. */
	static JSONArray call(WebSession session, String... reqData) throws Exception {
		StringBuilder reqs = new StringBuilder();
		for (String data : reqData) {
			// A comma goes only between entries, so two entries give {"REQ":[{...},{...}]}.
			reqs.append(reqs.length() == 0 ? "" : ",").append("{\"REQ_HDR\":{},\"REQ_DATA\":").append(data).append('}');
		}
		return JSONObject.fromObject(session.post("/common.do", "reqStr", "{\"REQ\":[" + reqs + "]}")).getJSONArray("RESPONSE");
	}

	static JSONObject header(JSONObject answer) {
		return answer.getJSONObject("RESPONSE_HDR");
	}

	static JSONArray rows(JSONObject answer) {
		return answer.getJSONArray("RESPONSE_DATA");
	}

	@Test
	public void selectGetsCommonParametersFromTheSessionUser() throws Exception {
		// GRP B selects the row "six"; the S_ columns are filled from the logged-in user, not from
		// the request.
		JSONObject row = rows(call(web, "{\"IFS\":\"PIPE_ROWS\",\"reqType\":\"WEB\",\"GRP\":\"B\"}").getJSONObject(0)).getJSONObject(0);
		assertEquals("six", row.getString("NAME"));
		assertEquals("admin", row.getString("S_USE_CD"));
		assertEquals("ADMIN", row.getString("S_GR_CD"));
		assertEquals("frame", row.getString("S_SUBSYS"));
	}

	@Test
	public void secondPageInEachPageMode() throws Exception {
		// Page 2 with size 2 holds rows 3 and 4 in every mode, so the first row is "three".
		String page = ",\"reqType\":\"WEB\",\"pageIndex\":\"2\",\"pageSize\":\"2\"}";
		JSONArray answers = call(web, "{\"IFS\":\"PIPE_PAGE\"" + page, "{\"IFS\":\"PIPE_PAGE_FROM0\"" + page,
				"{\"IFS\":\"PIPE_PAGE_FROM1\"" + page);
		// modes 1 and 3 count with <id>_COUNT; mode 2 answers the rows of the page
		String[] total = { "5", "2", "5" };
		for (int i = 0; i < 3; i++) {
			JSONObject answer = answers.getJSONObject(i);
			assertEquals(total[i], header(answer).getString("DATA_ROWS"));
			assertEquals(2, rows(answer).size());
			assertEquals("three", rows(answer).getJSONObject(0).getString("NAME"));
		}
	}

	@Test
	public void vendorStatementAndPlainJdbc() throws Exception {
		JSONArray answers = call(web, "{\"IFS\":\"PIPE_VENDOR\",\"reqType\":\"WEB\"}",
				"{\"IFS\":\"PIPE_JDBC\",\"reqType\":\"WEB\",\"GRP\":\"A\",\"FROM_ID\":\"4\"}");
		assertEquals("mysql", rows(answers.getJSONObject(0)).getJSONObject(0).getString("VENDOR"));
		JSONArray jdbcRows = rows(answers.getJSONObject(1));
		assertEquals(2, jdbcRows.size());
		assertEquals("four", jdbcRows.getJSONObject(0).getString("NAME"));
	}

	@Test
	public void severalRequestsAreAnsweredInOrderWithTheirErrors() throws Exception {
		JSONArray answers = call(web, "{\"IFS\":\"PIPE_BROKEN\",\"reqType\":\"WEB\"}",
				"{\"IFS\":\"NO_SUCH_IFS\",\"reqType\":\"WEB\"}", "{\"IFS\":\"PIPE_VENDOR\",\"reqType\":\"WEB\"}");
		assertEquals(3, answers.size());
		// A database error becomes -1007 with the driver's text, which names the missing table.
		assertEquals("-1007", header(answers.getJSONObject(0)).getString("MSG_CODE"));
		assertTrue(header(answers.getJSONObject(0)).getString("MSG_TEXT").contains("PIPE_NO_SUCH_TABLE"));
		// An unknown IFS gets -900100, and the third entry still succeeds, so one failure does not
		// stop the entries after it.
		assertEquals("-900100", header(answers.getJSONObject(1)).getString("MSG_CODE"));
		assertEquals("0", header(answers.getJSONObject(2)).getString("MSG_CODE"));
	}

	@Test
	public void multiStepKeepsTheRowsOfItsResultPositions() throws Exception {
		// steps: vendor, rows of B, page of B; result_position 1,3
		JSONArray rows = rows(call(web, "{\"IFS\":\"PIPE_STEPS\",\"reqType\":\"WEB\",\"GRP\":\"B\"}").getJSONObject(0));
		assertEquals(2, rows.size());
		assertEquals("mysql", rows.getJSONObject(0).getString("VENDOR"));
		assertEquals("six", rows.getJSONObject(1).getString("NAME"));
		// The row has no S_USE_CD, so it comes from the page step and not from the rows step,
		// whose rows carry it.
		assertFalse(rows.getJSONObject(1).containsKey("S_USE_CD"));
	}

	@Test
	public void scriptChoosesTheStep() throws Exception {
		// The same service answers the vendor step or the rows of B, depending on GRP.
		JSONArray answers = call(web, "{\"IFS\":\"PIPE_SCRIPT\",\"reqType\":\"WEB\",\"GRP\":\"vendor\"}",
				"{\"IFS\":\"PIPE_SCRIPT\",\"reqType\":\"WEB\",\"GRP\":\"B\"}");
		assertEquals("mysql", rows(answers.getJSONObject(0)).getJSONObject(0).getString("VENDOR"));
		assertEquals("six", rows(answers.getJSONObject(1)).getJSONObject(0).getString("NAME"));
	}

	@Test
	public void controllersWithoutSessionTakeARawJsonBody() throws Exception {
		String body = "{\"REQ\":[{\"REQ_HDR\":{},\"REQ_DATA\":{\"IFS\":\"PIPE_ROWS\",\"GRP\":\"B\"}}]}";
		for (String path : new String[] { "/noSessionCommon.do", "/commonServlet.do" }) {
			// A new WebSession has no login, and the body is raw JSON rather than a reqStr form
			// field.
			JSONObject row = JSONObject.fromObject(new WebSession().send(path, "application/json", body))
					.getJSONArray("RESPONSE").getJSONObject(0).getJSONArray("RESPONSE_DATA").getJSONObject(0);
			assertEquals("six", row.getString("NAME"));
			// With no session user the common parameter is answered as an empty string.
			assertEquals("", row.getString("S_USE_CD"));
		}
	}
}

/*
 * Integration tests that drive the running program over HTTP through WebSession. Each WebSession
 * keeps its own cookie, so every test holds its own session. The tests cover the return codes of
 * login, the session query that answers either the user or 110, the new session id given at login,
 * logout with and without a redirect, the session filter in front of common.do, a check lock read
 * from a database table, and that a service sees the session user rather than a user named in the
 * request. The lock test writes and then deletes a row in the program's database over JDBC.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import net.sf.json.JSONObject;

import org.junit.Test;

public class SessionIT {

	/**
	 * The body must be one JSON object; json-lib throws on anything else, such as an HTML error
	 * page, so the test fails with an exception and not with an assertion.
	 */
	private static JSONObject json(String body) {
		return JSONObject.fromObject(body);
	}

	/**
	 * Takes the first data row of the first response in a common.do answer. When RESPONSE_DATA is
	 * empty, getJSONObject(0) throws, so a service that answers no rows fails the test with an
	 * exception.
	 */
	private static JSONObject firstRow(JSONObject answer) {
		return answer.getJSONArray("RESPONSE").getJSONObject(0).getJSONArray("RESPONSE_DATA").getJSONObject(0);
	}

	@Test
	public void loginAnswersItsCodes() throws Exception {
		// Each login uses a new WebSession, so no cookie from an earlier login is sent. The codes
		// asserted are 0 for a right password (the answer carries USE_NM and no PW field), 1 for a
		// wrong password and 2 for an unknown user.
		JSONObject ok = new WebSession().login("admin", "admin123");
		assertEquals("0", ok.getString("IRETCODE"));
		assertEquals("Administrator", ok.getString("USE_NM"));
		assertFalse(ok.has("PW"));
		assertEquals("1", new WebSession().login("admin", "wrong").getString("IRETCODE"));
		assertEquals("2", new WebSession().login("nobody", "x").getString("IRETCODE"));
		// Same user and password as the successful login, but with reqType APP and a USE_IT value
		// instead of WEB; the answer is code 3, so login branches on the request type.
		String app = new WebSession().post("/login.do", "USE_CD", "admin", "PW", "admin123", "IFS", "LOGIN", "reqType", "APP", "USE_IT", "DEVICE-2");
		assertEquals("3", json(app).getString("IRETCODE"));
	}

	@Test
	public void requestSessionAnswersTheUserWithoutPasswordOr110() throws Exception {
		WebSession web = new WebSession();
		// The session has never logged in, so requestSession.do answers returnNum 110 instead of a
		// user.
		assertEquals("110", json(web.post("/requestSession.do")).getString("returnNum"));
		web.login("clerk", "clerk123");
		JSONObject user = json(web.post("/requestSession.do"));
		assertEquals("clerk", user.getString("USE_CD"));
		assertFalse(user.has("PW"));
	}

	@Test
	public void loginRenewsTheSessionIdSoTheEarlierOneStaysLoggedOut() throws Exception {
		WebSession before = new WebSession();
		// This request only makes the program set a session cookie. No login happens.
		before.post("/requestSession.do");
		WebSession web = new WebSession();
		// web logs in while sending the id issued to before. send replaces web.cookie with the
		// Set-Cookie of the login, and the id kept by before must still answer 110. That shows
		// login issued a new id rather than marking the old session as logged in.
		web.cookie = before.cookie;
		web.login("admin", "admin123");
		assertEquals("admin", json(web.post("/requestSession.do")).getString("USE_CD"));
		assertEquals("110", json(before.post("/requestSession.do")).getString("returnNum"));
	}

	@Test
	public void logoutEndsTheSessionAndRedirects() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		// isRedirect false asks logout.do to answer without a redirect. The following session
		// query must then answer 110.
		web.post("/logout.do", "isRedirect", "false");
		assertEquals("110", json(web.post("/requestSession.do")).getString("returnNum"));

		// A plain GET with no cookie. Redirects are not followed, so the 302 and its Location
		// header can be read instead of the page they point to.
		HttpURLConnection con = (HttpURLConnection) new URL(WebSession.BASE + "/logout.do?isPortal=true").openConnection();
		con.setInstanceFollowRedirects(false);
		assertEquals(302, con.getResponseCode());
		assertTrue(con.getHeaderField("Location").endsWith("/frame/page/front_main.html"));
	}

	@Test
	public void sessionFilterTurnsAwayProtectedPathsWithoutLogin() throws Exception {
		WebSession web = new WebSession();
		// common.do is called without logging in, so the session filter answers. Its message sits
		// in RESPONSE_HDR.MSG_CODE rather than in data rows.
		JSONObject hdr = web.common("{\"IFS\":\"QUERY_GOODS\",\"reqType\":\"WEB\"}")
				.getJSONArray("RESPONSE").getJSONObject(0).getJSONObject("RESPONSE_HDR");
		// login.do and requestSession.do are reached without a session in the tests above
		assertEquals("SESSION过期或是不存在", hdr.getString("MSG_CODE"));
	}

	@Test
	public void checkFilterStopsRequestsWhileTheCheckAnswersRows() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		String who = "{\"IFS\":\"WHO_AM_I\",\"reqType\":\"WEB\"}";
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/frame?useSSL=false&allowPublicKeyRetrieval=true", "frame", "frame");
				Statement st = db.createStatement()) {
			// While this row exists, common.do answers a top-level LOCK_MSG holding the row's
			// message instead of running the service.
			st.executeUpdate("INSERT INTO SYS_CHECK_LOCK VALUES ('IT', 'locked by SessionIT', '1')");
			try {
				assertEquals("locked by SessionIT", json(web.post("/common.do", "reqStr", "{\"REQ\":[{\"REQ_HDR\":{},\"REQ_DATA\":" + who + "}]}")).getString("LOCK_MSG"));
			} finally {
				// Runs even when the assertion fails. Otherwise the lock row would stay, and later
				// common.do requests in this and other tests would keep meeting it.
				st.executeUpdate("DELETE FROM SYS_CHECK_LOCK WHERE LOCK_ID = 'IT'");
			}
		}
		// The same WHO_AM_I request, once the lock row is gone, reaches the service and answers
		// the logged-in admin.
		assertEquals("admin", firstRow(web.common(who)).getString("F_USE_CD"));
	}

	@Test
	public void serviceSeesTheSessionUserNotTheOneItIsSent() throws Exception {
		WebSession web = new WebSession();
		web.login("clerk", "clerk123");
		// The request names admin in F_USE_CD while clerk is logged in. The code, name and group
		// that come back are clerk's, so a field in the request does not replace the session user.
		JSONObject caller = firstRow(web.common("{\"IFS\":\"WHO_AM_I\",\"reqType\":\"WEB\",\"F_USE_CD\":\"admin\"}"));
		assertEquals("clerk", caller.getString("F_USE_CD"));
		assertEquals("Clerk", caller.getString("F_USE_NM"));
		assertEquals("USER", caller.getString("F_GR_CD"));
	}
}

/*
 * Calls two configured services through common.do, with ask asserting success on each call. The
 * menu tree answer is checked for its nesting. The template run is called twice with the same
 * unique bar code to show that the run log suppresses repeats.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class PodiumStepsIT {

	private JSONObject ask(WebSession web, String reqData) throws Exception {
		JSONObject answer = web.common(reqData).getJSONArray("RESPONSE").getJSONObject(0);
		// Every call made through ask must succeed, so a failing service stops the test here.
		assertEquals("0", answer.getJSONObject("RESPONSE_HDR").getString("MSG_CODE"));
		return answer;
	}

	@Test
	public void menuTreeComesBackNested() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");

		JSONArray top = ask(web, "{\"IFS\":\"QUERY_MENU_TREE\",\"reqType\":\"WEB\"}").getJSONArray("RESPONSE_DATA");

		assertEquals(2, top.size());
		// The first top-level node has two children, and the second of these is the Menus entry.
		JSONArray children = top.getJSONObject(0).getJSONArray("children");
		assertEquals(2, children.size());
		assertEquals("Menus", children.getJSONObject(1).getString("sT_C_NM"));
		assertEquals("/menu/list.html", children.getJSONObject(1).getString("attr1"));
	}

	@Test
	public void templateStepsRunOncePerBusinessNumber() throws Exception {
		WebSession web = new WebSession();
		web.login("admin", "admin123");
		String req = "{\"IFS\":\"RUN_TEMPLATE_METHOD\",\"reqType\":\"WEB\",\"FCT_CD\":\"C001\",\"TEMP_CODE\":\"ORDER\","
				+ "\"BIZ_CODE\":\"SALE\",\"BAR_CODE\":\"IT-" + System.nanoTime() + "\"}";

		// two configured steps in use (the third is switched off); the run log keeps them from running again
		assertEquals(2, ask(web, req).getJSONArray("RESPONSE_DATA").size());
		assertEquals(0, ask(web, req).getJSONArray("RESPONSE_DATA").size());
	}
}

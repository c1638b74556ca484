package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class QueryServiceIT {

	@Test
	public void sampleQueryAnswersTheRowsOfTheTable() throws Exception {
		WebSession web = new WebSession();
		assertEquals("0", web.login("admin", "admin123").getString("IRETCODE"));

		JSONObject answer = web.common("{\"IFS\":\"QUERY_GOODS\",\"reqType\":\"WEB\"}")
				.getJSONArray("RESPONSE").getJSONObject(0);

		assertEquals("0", answer.getJSONObject("RESPONSE_HDR").getString("MSG_CODE"));
		JSONArray rows = answer.getJSONArray("RESPONSE_DATA");
		assertEquals(3, rows.size());
		assertEquals("G001", rows.getJSONObject(0).getString("G_CD"));
		assertEquals("Notebook", rows.getJSONObject(1).getString("G_NM"));
	}
}

/*
 * Exercises three static helpers: date formatting and duration text, joining split gateway data
 * into rows, and mapping a mail address to its webmail host.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

	@Test
	public void dateUtilConvertsDatesAndDurations() throws Exception {
		Date date = DateUtil.convertStringToDate("20240102 03:04:05");
		assertEquals("2024-01-02 03:04:05:000", DateUtil.covertDateToString(date));
		// 138765433 ms is 138765 s, which gives 1 day (86400 s) with 52365 s left, then 14 hours
		// (50400) leaving 1965, then 32 minutes (1920) leaving 45 seconds. The 433 ms are dropped.
		assertEquals("1天14时32分45秒", DateUtil.covertLongToString(138765433L));
	}

	@Test
	public void gatewayUtilJoinsPartsIntoRows() {
		Map ret = new HashMap();
		ret.put("ITF_MORE_DATA", "[A=1|B@3D");
		// The value is split across the base key and the numbered key. Joined, they form two
		// bracketed rows of pipe-separated pairs.
		ret.put("ITF_MORE_DATA1", "2|][A=3|C=|]");
		List rows = (List) GatewayUtil.itfDataFormat(ret).get("ITF_MORE_DATA");

		assertEquals(2, rows.size());
		assertEquals("1", ((Map) rows.get(0)).get("A"));
		assertEquals("2", ((Map) rows.get(0)).get("B"));
		assertEquals("", ((Map) rows.get(1)).get("C"));
		// Only the base key is left, so the numbered part entry is removed after joining.
		assertEquals(1, ret.size());

		byte[] bytes = new byte[] { 1 };
		ret.put("ITF_MORE_DATA", bytes);
		// A value that is not text is returned as the same object, untouched.
		assertSame(bytes, GatewayUtil.itfDataFormat(ret).get("ITF_MORE_DATA"));
	}

	@Test
	public void mailServerUtilNamesTheWebmail() {
		assertEquals("mail.163.com", MailServerUtil.getMailServer("a@163.com"));
		assertEquals("login.live.com", MailServerUtil.getMailServer("a@hotmail.com"));
		// A domain that is not listed gets "mail." put in front of it, and a null address gives
		// "/".
		assertEquals("mail.example.org", MailServerUtil.getMailServer("a@example.org"));
		assertEquals("/", MailServerUtil.getMailServer(null));
	}
}

/*
 * Checks that the singleton session data center appends data per id and drops an id on removal.
 */
package com.torveVan.frame.web.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class SessionDataCenterTest {

	@Test
	public void keepsDataPerId() {
		SessionDataCenter center = SessionDataCenter.getInstance();
		center.addSessionData("sdc-1", Collections.singletonMap("k", "a"));
		// A second add under the same id appends to that id's list instead of replacing it.
		center.addSessionData("sdc-1", Collections.singletonMap("k", "b"));
		center.addSessionData("sdc-2", Collections.singletonMap("k", "c"));

		Map datas = center.getSessionData();
		assertEquals(2, ((SessionData) datas.get("sdc-1")).getData().size());
		assertEquals("c", ((SessionData) datas.get("sdc-2")).getData().get(0).get("k"));

		center.removeSessionData("sdc-1");
		// The map read earlier shows the removal, so getSessionData hands back the live map rather
		// than a snapshot.
		assertNull(datas.get("sdc-1"));
		// The instance is shared for the whole JVM, so this cleanup keeps the test ids from
		// leaking into other tests.
		center.removeSessionData("sdc-2");
	}
}

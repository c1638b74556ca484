/*
 * Parses one web request from the reqStr parameter and checks which of its data fields become
 * request parameters.
 */
package com.torveVan.frame.web.parser.impl;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.torveVan.frame.ifs.model.CommonIfsRequest;

public class JSONRequestParserTest {

	@Test
	public void webRequestOfASessionWithoutUserKeepsItsItem() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The REQ array holds one item, and that item's REQ_DATA supplies the parameters. The mock
		// request has no logged-in user.
		request.setParameter("reqStr", "{\"REQ\":[{\"REQ_HDR\":{},\"REQ_DATA\":{\"IFS\":\"QUERY_GOODS\",\"reqType\":\"WEB\",\"F_USE_CD\":\"admin\"}}]}");
		List<CommonIfsRequest> requests = new JSONRequestParser().doRequestParser(request);
		assertEquals(1, requests.size());
		assertEquals("QUERY_GOODS", requests.get(0).getRequestParams().get("IFS"));
		// F_USE_CD sent by the client is not kept for a web request in a session without a user,
		// while the other fields are.
		assertEquals(null, requests.get(0).getRequestParams().get("F_USE_CD"));
	}
}

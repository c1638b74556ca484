package com.torveVan.frame.biz.podium.exchange;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataExchangeAssemblyTest {

	@Test
	public void ifsData1AnswersTheValueOfItsKey() {
		DataExchangeAssembly dataExchange = new DataExchangeAssembly();
		dataExchange.setIfsData1("FCT_CD", "C001");
		dataExchange.setIfsData1("BAR_CODE", "B-1");

		assertEquals("B-1", dataExchange.getIfsData1("BAR_CODE"));
	}
}

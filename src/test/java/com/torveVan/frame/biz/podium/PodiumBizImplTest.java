/*
 * Checks that a PodiumException thrown from a podium's execute method comes out of
 * PodiumBizImpl.doBiz as a PodiumResult, not as an exception. The podium is declared in XML and
 * unmarshalled with JiBX. It is put into a ConfigLoader's podium map under the same code the
 * PodiumBizImpl is given as its biz code.
 */
package com.torveVan.frame.biz.podium;

import static org.junit.Assert.assertEquals;

import com.torveVan.frame.biz.podium.config.PodiumBeanList;
import com.torveVan.frame.biz.podium.exchange.DataExchangeAssembly;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.exception.PodiumException;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;

import java.io.StringReader;

import org.jibx.runtime.BindingDirectory;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class PodiumBizImplTest {

	public static class FailingPodium {
		public CommonResult execute(DataExchangeAssembly dataExchange) {
			// The code -3001 must reappear as the string flag "-3001", and the message under the
			// error stack key "4".
			throw new PodiumException(-3001, "menu missing", "4");
		}
	}

	@Test
	public void podiumExceptionBecomesAFailedResultCarryingItsErrorStack() throws Exception {
		String xml = "<podiums><podium code=\"failing\" class_name=\"" + FailingPodium.class.getName() + "\"/></podiums>";
		PodiumBeanList podiums = (PodiumBeanList) BindingDirectory.getFactory(PodiumBeanList.class)
				.createUnmarshallingContext().unmarshalDocument(new StringReader(xml));
		ConfigLoader configLoader = new ConfigLoader();
		configLoader.getPodiumConfigMap().put("failing", podiums.getBeanList().get(0));
		PodiumBizImpl biz = new PodiumBizImpl();
		biz.setConfigLoader(configLoader);
		// No beans are registered, so FailingPodium is reached only through the class_name in the
		// XML.
		biz.setApplicationContext(new StaticApplicationContext());
		biz.setBizCode("failing");

		PodiumResult result = (PodiumResult) biz.doBiz(new CommonRequest());

		assertEquals("-3001", result.getFlag());
		assertEquals("menu missing", result.getExStack().get("4").getErrorMsg());
	}
}

/*
 * Checks MybatisDaoImpl.doInvoke with engines built from one-line engine XML. One test runs the
 * shared test DAO against a real database. The other overrides the statement call to throw, so
 * only the error handling runs. Both read the answer from the CommonDaoResult flag, data list and
 * prompt.
 */
package com.torveVan.frame.dao.mybatis;

import static org.junit.Assert.assertEquals;

import com.torveVan.frame.biz.engine.config.EngineBeanList;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.dao.CommonDaoResult;
import com.torveVan.frame.universal.CommonDaoTest;

import java.io.StringReader;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.jibx.runtime.BindingDirectory;
import org.junit.Test;

/**
 * MybatisDaoImpl.doInvoke runs the statement of an engine (attr1) on its data source (attr2) and answers a failure
 * as a result with flag -1007 and a readable prompt.
 */
public class MybatisDaoImplTest {

	/**
	 * The attributes are pasted into the engine element as raw text, so they must already be
	 * well-formed XML attributes.
	 */
	private static EngineConfigAssembler engine(String attributes) throws Exception {
		EngineBeanList engines = (EngineBeanList) BindingDirectory.getFactory(EngineBeanList.class).createUnmarshallingContext()
				.unmarshalDocument(new StringReader("<engines><engine code=\"e\" type=\"4\" cate=\"1\" " + attributes + "/></engines>"), null);
		return engines.getBeanList().get(0);
	}

	@Test
	public void dataSourceNullRunsOnJdbc() throws Exception {
		// attr2 is the literal text null, not a missing attribute, and it must lead to the jdbc
		// data source. There pipeVendor answers one row whose VENDOR is mysql.
		CommonDaoResult result = CommonDaoTest.mybatisDao().doInvoke(new HashMap(), null, engine("attr1=\"pipeVendor\" attr2=\"null\""));
		assertEquals("0", result.getFlag());
		assertEquals("mysql", result.getDataList().get(0).get("VENDOR"));
	}

	@Test
	public void applicationErrorOnOneLineBecomesThePrompt() throws Exception {
		MybatisDaoImpl dao = new MybatisDaoImpl() {
			@Override
			public CommonDaoResult excuteMybatisComand(Map params, EngineConfigAssembler engineConfigAssembler) throws Exception {
				// Thrown before any database work, so the prompt checked below can only come from
				// this message.
				throw new SQLException("ORA-20001: stock too low");
			}
		};
		dao.setEngineHandler(new CommonEngineHandler());
		CommonDaoResult result = dao.doInvoke(new HashMap(), null, engine("attr1=\"anyStatement\""));
		assertEquals("-1007", result.getFlag());
		// The whole one-line message, code included, becomes the prompt unchanged.
		assertEquals("ORA-20001: stock too low", result.getPrompt());
	}
}

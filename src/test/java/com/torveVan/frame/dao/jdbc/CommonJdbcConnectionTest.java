/*
 * Runs against the database named in the shipped config.properties. settings copies its URL, user
 * and password into three prefixed groups and publishes them through
 * CustomizedPropertyPlaceholderConfigurer. Pause is set as the driver class, so the test can hold
 * a thread inside the connection call. One test sends an engine whose attr2 names the
 * wrong-password group through CommonJdbcDaoImpl.doInvoke and expects the SQL error back as a
 * result. The other opens connections on threads "one" and "two", which Pause's latches make
 * overlap, and checks that each gets its own catalog.
 */
package com.torveVan.frame.dao.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.biz.engine.config.EngineBeanList;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.dao.CommonDaoResult;

import java.io.FileReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jibx.runtime.BindingDirectory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * CommonJdbcConnection opens the connection of a plain JDBC engine (CommonJdbcDaoImpl) with the settings
 * "<attr2>.driverClass", ".jdbcUrl", ".username" and ".password": here those of "jdbc", the same on the database
 * information_schema ("schema"), and with a wrong password ("wrong").
 */
public class CommonJdbcConnectionTest {

	/** Loaded as the driver class of "jdbc" and "schema": the call of thread "one" waits there until "two" comes. */
	public static class Pause {
		/**
		 * Static latches shared by both threads; each is counted down once.
		 */
		static final CountDownLatch oneWaits = new CountDownLatch(1), twoCame = new CountDownLatch(1);

		public Pause() throws InterruptedException {
			// The thread name decides the role. Any other thread, such as the one in the
			// wrong-password test, passes straight through. await gives up after two seconds, so a
			// missing "two" delays the test but does not hang it.
			if ("one".equals(Thread.currentThread().getName())) {
				oneWaits.countDown();
				twoCame.await(2, TimeUnit.SECONDS);
			} else if ("two".equals(Thread.currentThread().getName())) {
				twoCame.countDown();
			}
		}
	}

	@BeforeClass
	public static void settings() throws Exception {
		Properties conf = new Properties();
		try (FileReader in = new FileReader("src/main/webapp/WEB-INF/conf/config.properties")) {
			conf.load(in);
		}
		Properties props = new Properties();
		for (String name : new String[] { "jdbc", "schema", "wrong" }) {
			props.setProperty(name + ".driverClass", Pause.class.getName());
			props.setProperty(name + ".jdbcUrl", conf.getProperty("jdbc.jdbcUrl"));
			props.setProperty(name + ".username", conf.getProperty("jdbc.username"));
			// Strips an encrypt(...) wrapper from the stored password, leaving the text inside. A
			// value without the wrapper passes unchanged.
			props.setProperty(name + ".password", conf.getProperty("jdbc.password").replaceAll("^encrypt\\((.*)\\)$", "$1"));
		}
		// schema differs from jdbc only in the database part of the URL, frame replaced by
		// information_schema, so the catalog tells the two settings apart.
		props.setProperty("schema.jdbcUrl", props.getProperty("jdbc.jdbcUrl").replace("/frame?", "/information_schema?"));
		props.setProperty("wrong.password", "not-the-password");
		CustomizedPropertyPlaceholderConfigurer configurer = new CustomizedPropertyPlaceholderConfigurer();
		configurer.setProperties(props);
		configurer.postProcessBeanFactory(new DefaultListableBeanFactory());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void wrongPasswordIsAnsweredAsTheSqlError() throws Exception {
		// The static mapper table is private, so reflection registers pipeOne there; the engine's
		// attr1 names that entry below.
		Field mapper = CommonJdbcDaoImpl.class.getDeclaredField("mapper");
		mapper.setAccessible(true);
		((Map<String, CommonJdbcMapper>) mapper.get(null)).put("pipeOne", new CommonJdbcMapper("pipeOne", "select", "SELECT 1"));
		CommonJdbcDaoImpl dao = new CommonJdbcDaoImpl();
		dao.setCommonEngineHandler(new CommonEngineHandler());
		EngineBeanList engines = (EngineBeanList) BindingDirectory.getFactory(EngineBeanList.class).createUnmarshallingContext()
				.unmarshalDocument(new StringReader("<engines><engine code=\"e\" type=\"1\" cate=\"1\" attr1=\"pipeOne\" attr2=\"wrong\"/></engines>"), null);

		CommonDaoResult result = dao.doInvoke(new HashMap(), null, engines.getBeanList().get(0));
		// The failure must come back as flag -1009, with the driver's "Access denied" text in the
		// prompt, not as a thrown exception.
		assertEquals("-1009", result.getFlag());
		assertTrue(result.getPrompt().contains("Access denied"));
	}

	@Test
	public void concurrentCallsKeepTheirOwnSettings() throws Exception {
		FutureTask<String> one = new FutureTask<String>(() -> catalog("jdbc"));
		FutureTask<String> two = new FutureTask<String>(() -> catalog("schema"));
		new Thread(one, "one").start();
		// Starts "two" only once "one" is inside Pause, so the second call begins while the first
		// still holds its settings.
		Pause.oneWaits.await(2, TimeUnit.SECONDS);
		new Thread(two, "two").start();
		// The result of "two" is read first, because "one" is released only when the Pause of
		// "two" runs.
		assertEquals("information_schema", two.get());
		assertEquals("frame", one.get());
	}

	private static String catalog(String jdbcConf) throws SQLException {
		// try-with-resources closes the connection after the catalog is read.
		try (Connection conn = CommonJdbcConnection.getConnetion(jdbcConf)) {
			return conn.getCatalog();
		}
	}
}

/*
 * Builds a CommonDao by hand from the program's config files, with no Spring context. The data
 * source comes from config.properties, the MyBatis DAO from the MyBatis config, and the engine
 * list from engine-pipeline.xml read with JiBX. CommonDao.doBiz then runs the engine named by
 * BizCode. dataSource and mybatisDao are public and static so other tests can reuse them. The
 * second test holds one call inside the engine until a second call runs, and checks that each call
 * answers the rows of its own BizCode.
 */
package com.torveVan.frame.universal;

import static org.junit.Assert.assertEquals;

import com.torveVan.frame.biz.engine.EngineBizImpl;
import com.torveVan.frame.biz.engine.config.EngineBeanList;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.dao.CommonDaoParserHelper;
import com.torveVan.frame.dao.mybatis.MybatisDaoImpl;
import com.torveVan.frame.dao.mybatis.parser.CommonMybatisParser;
import com.torveVan.frame.ifs.model.CommonRequest;
import com.torveVan.frame.ifs.model.CommonResult;

import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.jibx.runtime.BindingDirectory;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * CommonDao.doBiz runs one engine by its BizCode, here the MyBatis engine pipeRows of engine-pipeline.xml on the
 * program's database (db/pipeline.sql loaded).
 */
public class CommonDaoTest {

	/**
	 * A relative path, so the tests must run with the project root as the working directory.
	 */
	static final String CONF = "src/main/webapp/WEB-INF/conf/";

	/** The data source "jdbc" of config.properties. */
	public static DataSource dataSource() throws Exception {
		Properties conf = new Properties();
		try (FileReader in = new FileReader(CONF + "config.properties")) {
			conf.load(in);
		}
		// the source file holds the password as encrypt(plain); the program encrypts it in its deployed copy
		String password = conf.getProperty("jdbc.password").replaceAll("^encrypt\\((.*)\\)$", "$1");
		return new DriverManagerDataSource(conf.getProperty("jdbc.jdbcUrl"), conf.getProperty("jdbc.username"), password);
	}

	/** The MyBatis DAO of the program on the data source "jdbc". */
	public static MybatisDaoImpl mybatisDao() throws Exception {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource());
		factory.setConfigLocation(new FileSystemResource(CONF + "mybatis/mybatis-config-all.xml"));
		// The MyBatis vendor id provider gives the database id from the JDBC metadata, so mapped
		// statements marked with a databaseId can be chosen for this database.
		factory.setDatabaseIdProvider(new VendorDatabaseIdProvider());
		CommonMybatisParser parser = new CommonMybatisParser();
		CommonDaoParserHelper parserHelper = new CommonDaoParserHelper();
		// One parser serves both the in-parameter side and the result side, under the key
		// commonMybatis.
		parserHelper.setInParamParserMap(Collections.singletonMap("commonMybatis", parser));
		parserHelper.setResultParserMap(Collections.singletonMap("commonMybatis", parser));
		MybatisDaoImpl mybatisDao = new MybatisDaoImpl();
		// The session factory is registered under "jdbc", the name of the data source in
		// config.properties.
		mybatisDao.setSqlSessionFactory(Collections.singletonMap("jdbc", factory.getObject()));
		mybatisDao.setEngineHandler(new CommonEngineHandler());
		mybatisDao.setParserHelper(parserHelper);
		return mybatisDao;
	}

	/** A CommonDao whose engine biz runs the engines of engine-pipeline.xml with the MyBatis DAO. */
	private static CommonDao commonDao(EngineBizImpl engineBiz) throws Exception {
		ConfigLoader configLoader = new ConfigLoader();
		// JiBX reads the engine list from the XML file. Each engine goes into the config map under
		// its code, which is the value a request gives as BizCode.
		EngineBeanList engines = (EngineBeanList) BindingDirectory.getFactory(EngineBeanList.class).createUnmarshallingContext()
				.unmarshalDocument(new FileInputStream(CONF + "engine/engine-pipeline.xml"), null);
		for (EngineConfigAssembler engine : engines.getBeanList()) {
			configLoader.getEngineConfigMap().put(engine.getCode(), engine);
		}
		engineBiz.setConfigLoader(configLoader);
		// The DAO is registered under "mybatisDao". It is put into the map engineBiz already has,
		// so this must run after engineBiz is made and before any doBiz call.
		engineBiz.getDaoMap().put("mybatisDao", mybatisDao());
		CommonDao commonDao = new CommonDao();
		commonDao.setEngineBizImpl(engineBiz);
		return commonDao;
	}

	private static CommonRequest request(String bizCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("BizCode", bizCode);
		// Every request carries the same GRP value, so two requests differ only in BizCode.
		params.put("GRP", "B");
		CommonRequest request = new CommonRequest();
		request.setRequestParams(params);
		return request;
	}

	@Test
	public void doBizRunsTheEngineOfTheBizCode() throws Exception {
		CommonResult result = commonDao(new EngineBizImpl()).doBiz(request("pipeRows"));

		// The flag "0" and the single row whose NAME is six are what the pipeRows engine answers
		// on the loaded data.
		assertEquals("0", result.getFlag());
		assertEquals(1, result.getRows());
		assertEquals("six", result.getDataList().get(0).get("NAME"));
	}

	@Test
	public void concurrentCallsRunTheirOwnBizCode() throws Exception {
		// oneRuns tells the main thread that the pipeRows call is inside the engine; twoRuns lets
		// that call go on once pipeVendor has run.
		CountDownLatch oneRuns = new CountDownLatch(1), twoRuns = new CountDownLatch(1);
		// the call for pipeRows waits (at most a second) in the engine until the call for pipeVendor runs too
		CommonDao commonDao = commonDao(new EngineBizImpl() {
			@Override
			public CommonResult doBiz(CommonRequest request) {
				try {
					// The pipeRows call signals, then waits up to a second. Any other BizCode only
					// signals, so the two calls overlap inside the engine.
					if ("pipeRows".equals(request.getRequestParams().get("BizCode"))) {
						oneRuns.countDown();
						twoRuns.await(1, TimeUnit.SECONDS);
					} else {
						twoRuns.countDown();
					}
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return super.doBiz(request);
			}
		});
		FutureTask<CommonResult> one = new FutureTask<CommonResult>(() -> commonDao.doBiz(request("pipeRows")));
		new Thread(one).start();
		// Waits at most two seconds for thread one to reach the engine before sending pipeVendor,
		// so the calls run at the same time.
		oneRuns.await(2, TimeUnit.SECONDS);

		// Each call must answer the row of its own engine: VENDOR mysql for pipeVendor, and NAME
		// six for pipeRows once one.get() has waited for thread one.
		assertEquals("mysql", commonDao.doBiz(request("pipeVendor")).getDataList().get(0).get("VENDOR"));
		assertEquals("six", one.get().getDataList().get(0).get("NAME"));
	}
}

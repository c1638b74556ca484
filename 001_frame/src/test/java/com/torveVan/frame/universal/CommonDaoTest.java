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

import javax.sql.DataSource;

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

	static final String CONF = "001_frame/src/main/webapp/WEB-INF/conf/";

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

	@Test
	public void doBizRunsTheEngineOfTheBizCode() throws Exception {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource());
		factory.setConfigLocation(new FileSystemResource(CONF + "mybatis/mybatis-config-all.xml"));
		CommonMybatisParser parser = new CommonMybatisParser();
		CommonDaoParserHelper parserHelper = new CommonDaoParserHelper();
		parserHelper.setInParamParserMap(Collections.singletonMap("commonMybatis", parser));
		parserHelper.setResultParserMap(Collections.singletonMap("commonMybatis", parser));
		MybatisDaoImpl mybatisDao = new MybatisDaoImpl();
		mybatisDao.setSqlSessionFactory(Collections.singletonMap("jdbc", factory.getObject()));
		mybatisDao.setEngineHandler(new CommonEngineHandler());
		mybatisDao.setParserHelper(parserHelper);

		ConfigLoader configLoader = new ConfigLoader();
		EngineBeanList engines = (EngineBeanList) BindingDirectory.getFactory(EngineBeanList.class).createUnmarshallingContext()
				.unmarshalDocument(new FileInputStream(CONF + "engine/engine-pipeline.xml"), null);
		for (EngineConfigAssembler engine : engines.getBeanList()) {
			configLoader.getEngineConfigMap().put(engine.getCode(), engine);
		}
		EngineBizImpl engineBiz = new EngineBizImpl();
		engineBiz.setConfigLoader(configLoader);
		engineBiz.getDaoMap().put("mybatisDao", mybatisDao);
		CommonDao commonDao = new CommonDao();
		commonDao.setEngineBizImpl(engineBiz);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("BizCode", "pipeRows");
		params.put("GRP", "B");
		CommonRequest request = new CommonRequest();
		request.setRequestParams(params);
		CommonResult result = commonDao.doBiz(request);

		assertEquals("0", result.getFlag());
		assertEquals(1, result.getRows());
		assertEquals("six", result.getDataList().get(0).get("NAME"));
	}
}

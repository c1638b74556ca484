/*
 * Checks ConfigLoader start-up, lookups and reloading. The engine, ifs, fix and commonParam
 * folders are the shipped ones under src/main/webapp/WEB-INF/conf. The podium and mybatis folders
 * lie in a temporary directory that each test fills. Before any init, setUp turns on dynamic
 * loading with a 100 ms interval and registers one unmarshaller per metadata kind in a
 * MarshallHelper. Tests cover loaded values, absent optional folders, reload of a changed podium
 * file, lookups during repeated reloads and the exception for malformed XML.
 */
package com.torveVan.frame.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torveVan.frame.biz.config.marshall.IXmlUnmarshaller;
import com.torveVan.frame.biz.config.marshall.XmlUnmarshallerImpl;
import com.torveVan.frame.biz.engine.MarshallHelper;
import com.torveVan.frame.biz.engine.method.EngineMethodType;
import com.torveVan.frame.biz.podium.config.PodiumConfigAssembler;
import com.torveVan.frame.exception.JibxException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.io.FileSystemResource;

public class ConfigLoaderTest {

	/**
	 * Relative to the working directory, so the tests must run from the project root.
	 */
	private static final String CONF = "src/main/webapp/WEB-INF/conf/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ConfigLoader loader = new ConfigLoader();

	@Before
	public void setUp() throws Exception {
		// the settings ConfigLoader reads, through the program's own configurer
		CustomizedPropertyPlaceholderConfigurer configurer = new CustomizedPropertyPlaceholderConfigurer();
		Properties props = new Properties();
		props.setProperty("metadata.dynamicLoad", "true");
		// The changed-file test polls every 100 ms for up to five seconds, so a short reload
		// interval lets a reload land inside that window.
		props.setProperty("metadata.dynamicLoadInterval", "100");
		configurer.setProperties(props);
		// The bean factory is empty: the call is made only so that props are processed, not for
		// any bean.
		configurer.postProcessBeanFactory(new DefaultListableBeanFactory());

		Map<String, IXmlUnmarshaller> unmarshallers = new HashMap<String, IXmlUnmarshaller>();
		unmarshallers.put(EngineMethodType.LOAD_Engine_META_DATA.TYPE_NAME, unmarshaller("com.torveVan.frame.biz.engine.config.EngineBeanList"));
		unmarshallers.put(EngineMethodType.LOAD_ifs_META_DATA.TYPE_NAME, unmarshaller("com.torveVan.frame.ifs.config.IfsBeanList"));
		unmarshallers.put(EngineMethodType.LOAD_Podium_META_DATA.TYPE_NAME, unmarshaller("com.torveVan.frame.biz.podium.config.PodiumBeanList"));
		unmarshallers.put(EngineMethodType.LOAD_FIX_META_DATA.TYPE_NAME, unmarshaller("com.torveVan.frame.biz.config.FixConfig"));
		unmarshallers.put(EngineMethodType.LOAD_COMMON_PARAM_META_DATA.TYPE_NAME, unmarshaller("com.torveVan.frame.biz.engine.constant.CommonParamConfig"));
		MarshallHelper helper = new MarshallHelper();
		helper.setUnmarshallers(unmarshallers);
		loader.setMarshalHelper(helper);
		// Creates one empty subfolder per kind, but only podium and mybatis are pointed at them
		// below; the other kinds use the shipped folders.
		for (String kind : new String[] { "engine", "ifs", "podium", "fix", "commonParam", "mybatis" }) {
			new File(tmp.getRoot(), kind).mkdir();
		}
		loader.setEngineFilePath(new FileSystemResource(CONF + "engine"));
		loader.setIfsFilePath(new FileSystemResource(CONF + "ifs"));
		loader.setFixFilePath(new FileSystemResource(CONF + "fix"));
		loader.setCommonParamFilePath(new FileSystemResource(CONF + "commonParam"));
		loader.setPodiumFilePath(new FileSystemResource(new File(tmp.getRoot(), "podium")));
		loader.setMybatisFilePath(new FileSystemResource(new File(tmp.getRoot(), "mybatis")));
	}

	/**
	 * Class.forName throws ClassNotFoundException if a target class is not on the test class path,
	 * which fails setUp.
	 */
	private static XmlUnmarshallerImpl unmarshaller(String targetClass) throws Exception {
		XmlUnmarshallerImpl unmarshaller = new XmlUnmarshallerImpl();
		unmarshaller.setTargetClass(Class.forName(targetClass));
		unmarshaller.afterPropertiesSet();
		return unmarshaller;
	}

	/**
	 * The path is relative to the temporary root, and its folder must already exist, as setUp
	 * ensures. Files.write replaces any earlier content.
	 */
	private File write(String path, String xml) throws Exception {
		File file = new File(tmp.getRoot(), path);
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void startLoadsTheFiveKindsAndTheLookupsAnswer() throws Exception {
		write("podium/podium.xml", "<podiums><podium code=\"p1\" name=\"p\" class_name=\"a.B\" method=\"execute\"/></podiums>");
		loader.init();

		// LOGIN, queryLoginUser, USER_CODE and S_USE_CD come from the shipped folders; only p1
		// comes from the file written above.
		assertEquals("login", loader.getIfsConfig("LOGIN").getIfsName());
		assertEquals("queryLoginUser", loader.getBizConfigs("LOGIN").get(0).getBizCode());
		// An unknown interface code answers null rather than throwing.
		assertEquals(null, loader.getRender("NO_SUCH_IFS"));
		assertEquals("queryLoginUser", loader.getEngineConfigMap().get("queryLoginUser").getAttr1());
		assertEquals("a.B", loader.getPodiumConfigMap().get("p1").getClassName());
		assertEquals("USE_CD", loader.getFixFiledContraMap().get("USER_CODE"));
		assertTrue(loader.getCommonConfig().getMybatisMap().containsKey("S_USE_CD"));
	}

	@Test
	public void startWithoutFixOrCommonParamFolderLoadsTheRest() throws Exception {
		// With null paths for the two optional kinds, init still loads the rest and leaves the fix
		// map empty instead of failing.
		loader.setFixFilePath(null);
		loader.setCommonParamFilePath(null);
		loader.init();

		assertEquals("login", loader.getIfsConfig("LOGIN").getIfsName());
		assertTrue(loader.getFixFiledContraMap().isEmpty());
	}

	@Test
	public void changedPodiumFileReloadsThePodiums() throws Exception {
		File podium = write("podium/podium.xml", "<podiums><podium code=\"p1\" class_name=\"a.B\"/></podiums>");
		loader.init();
		// Written without the XML declaration, unlike write. The new content drops p1 and adds p2.
		Files.write(podium.toPath(), "<podiums><podium code=\"p2\" class_name=\"c.D\"/></podiums>".getBytes(StandardCharsets.UTF_8));
		podium.setLastModified(System.currentTimeMillis() + 5000);

		// the write and then the time may each trigger a reload
		PodiumConfigAssembler p2 = null;
		// Polls up to 50 × 100 ms, five seconds in all. If p2 never appears, p2 stays null and the
		// assertion below throws a NullPointerException.
		for (int i = 0; i < 50 && null == p2; i++) {
			Thread.sleep(100);
			p2 = loader.getPodiumConfigMap().get("p2");
		}
		assertEquals("c.D", p2.getClassName());
	}

	@Test
	public void lookupsAnswerWhileTheEnginesReload() throws Exception {
		loader.init();
		Thread reloads = new Thread() {
			public void run() {
				// Runs 200 reloads back to back on a second thread while this thread keeps looking
				// up one engine. Every lookup during a reload must still find queryLoginUser.
				for (int i = 0; i < 200; i++) {
					loader.reLoadAllEngines();
				}
			}
		};
		reloads.start();
		// Loops only while the reload thread lives. A failed assertion ends the test and leaves
		// that thread to finish on its own.
		while (reloads.isAlive()) {
			assertEquals("queryLoginUser", loader.getEngineConfigMap().get("queryLoginUser").getAttr1());
		}
	}

	@Test
	public void malformedFileFailsWithTheUnmarshallersJibxException() throws Exception {
		write("ifs/ifs-broken.xml", "<ifss><ifs ifs_code=\"X\"></ifss>");
		// Points ifs at the temporary folder, so only the file with the unclosed ifs element is
		// read.
		loader.setIfsFilePath(new FileSystemResource(new File(tmp.getRoot(), "ifs")));
		try {
			loader.loadAllifss();
			fail("a malformed file must fail");
		} catch (JibxException e) {
			// Checked by prefix only, since the message may carry detail after its fixed start.
			assertTrue(e.getMessage(), e.getMessage().startsWith("无法识别的XML定义！"));
		}
	}
}

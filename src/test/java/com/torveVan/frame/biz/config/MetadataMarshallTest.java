/*
 * Checks that metadata XML written to a temporary file comes back from
 * ConfigLoader.readInAllOneFileBean as the entry the matching unmarshaller produces. setUp builds
 * one XmlUnmarshallerImpl per target class and registers each in a MarshallHelper under an engine
 * method type name. It then gives that helper to the loader. Each test writes a file through read
 * and looks up a result key, "FIX" or "COMMON_PARAM". One test also marshals a FixConfig to text
 * and reads it back, and one sets a default unmarshaller for a name the map lacks.
 */
package com.torveVan.frame.biz.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.biz.config.marshall.IXmlUnmarshaller;
import com.torveVan.frame.biz.config.marshall.XmlUnmarshallerImpl;
import com.torveVan.frame.biz.engine.MarshallHelper;
import com.torveVan.frame.biz.engine.constant.CommonParamConfig;
import com.torveVan.frame.biz.engine.method.EngineMethodType;
import com.torveVan.frame.config.ConfigLoader;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResource;

/**
 * Metadata files read the way ConfigLoader reads them: by unmarshaller name through MarshallHelper.
 */
public class MetadataMarshallTest {

	/**
	 * Serves both as the map key for the FixConfig unmarshaller in setUp and as the name passed to
	 * read, so the two always agree.
	 */
	private static final String FIX = EngineMethodType.LOAD_FIX_META_DATA.TYPE_NAME;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ConfigLoader loader = new ConfigLoader();
	private MarshallHelper helper = new MarshallHelper();
	/**
	 * Kept in a field as well as in the helper's map, so tests can marshal with it directly or
	 * install it as the default unmarshaller.
	 */
	private XmlUnmarshallerImpl fixUnmarshaller;

	@Before
	public void setUp() throws Exception {
		fixUnmarshaller = unmarshaller(FixConfig.class);
		Map<String, IXmlUnmarshaller> unmarshallers = new HashMap<String, IXmlUnmarshaller>();
		unmarshallers.put(FIX, fixUnmarshaller);
		unmarshallers.put(EngineMethodType.LOAD_COMMON_PARAM_META_DATA.TYPE_NAME, unmarshaller(CommonParamConfig.class));
		helper.setUnmarshallers(unmarshallers);
		loader.setMarshalHelper(helper);
	}

	/**
	 * afterPropertiesSet is called by hand after setTargetClass, because no container creates this
	 * object to call it.
	 */
	private static XmlUnmarshallerImpl unmarshaller(Class<?> targetClass) throws Exception {
		XmlUnmarshallerImpl unmarshaller = new XmlUnmarshallerImpl();
		unmarshaller.setTargetClass(targetClass);
		unmarshaller.afterPropertiesSet();
		return unmarshaller;
	}

	/**
	 * Prepends a UTF-8 declaration and writes a fresh temporary file. The file is read into a new
	 * empty map, so results of earlier calls never mix into what is returned.
	 */
	private Map<String, Object> read(String name, String xml) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		return loader.readInAllOneFileBean(new HashMap<String, Object>(), name, new FileSystemResource(file));
	}

	@Test
	public void fixFileWithoutWhitespaceIsRead() throws Exception {
		Map<String, Object> read = read(FIX, "<fixes><fix><USER_CODE>USE_CD</USER_CODE><USER_NAME>USE_NM</USER_NAME></fix></fixes>");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("USER_CODE", "USE_CD");
		expected.put("USER_NAME", "USE_NM");
		assertEquals(expected, read.get("FIX"));
	}

	@Test
	public void fixConfigWrittenReadsBack() throws Exception {
		FixConfig fix = new FixConfig();
		fix.getMap().put("USER_CODE", "USE_CD");
		StringWriter xml = new StringWriter();
		fixUnmarshaller.marshal(fix, new StreamResult(xml));
		assertTrue(xml.toString(), xml.toString().endsWith("<fixes><fix><USER_CODE>USE_CD</USER_CODE></fix></fixes>"));
		// The marshalled text carries its own XML declaration. It is stripped because read
		// prepends another one, and a second declaration is not well-formed XML.
		assertEquals(fix.getMap(), read(FIX, xml.toString().replaceFirst("^<\\?xml[^>]*>", "")).get("FIX"));
	}

	@Test
	public void commonParamWithEmptyGroupIsRead() throws Exception {
		Map<String, Object> read = read(EngineMethodType.LOAD_COMMON_PARAM_META_DATA.TYPE_NAME,
				"<commonParam><sp></sp><mybatis><attr key=\"S_USE_CD\" user-key=\"USE_CD\"/></mybatis></commonParam>");
		CommonParamConfig config = (CommonParamConfig) read.get("COMMON_PARAM");
		assertTrue(config.getSpMap().isEmpty());
		// The attr key S_USE_CD, not its user-key USE_CD, becomes the map key, while the empty sp
		// group yields an empty map rather than a failure.
		assertEquals("[S_USE_CD]", config.getMybatisMap().keySet().toString());
	}

	@Test
	public void unknownNameFallsBackToDefaultUnmarshaller() throws Exception {
		// LoadMetaOtherData is not a key in the helper's map, so reading it rests on this default.
		// Because that default is the FixConfig unmarshaller, the result still lands under "FIX".
		helper.setDefaultUnmarshaller(fixUnmarshaller);
		Map<String, Object> read = read("LoadMetaOtherData", "<fixes><fix><USER_CODE>USE_CD</USER_CODE></fix></fixes>");
		assertEquals("{USER_CODE=USE_CD}", String.valueOf(read.get("FIX")));
	}
}

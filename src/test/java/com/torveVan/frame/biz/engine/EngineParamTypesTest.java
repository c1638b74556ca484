/*
 * Checks how engine parameters declared in engine XML are typed and prepared. The engine helper
 * unmarshals one engine holding the given param elements into an EngineConfigAssembler. Tests hand
 * it, with an input map, to CommonEngineHandler or EngineDataParam. The rest work on the column
 * layer directly: StringTypeHandler validation against an ObjectColumn's type, width, scale and
 * must flag, ObjectColumn.clone, BigDecimalTypeHandler conversion, and TypeHandlerRegistry lookups
 * by BizType.
 */
package com.torveVan.frame.biz.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torveVan.frame.biz.config.marshall.XmlUnmarshallerImpl;
import com.torveVan.frame.biz.engine.config.EngineBeanList;
import com.torveVan.frame.biz.engine.config.EngineConfigAssembler;
import com.torveVan.frame.biz.engine.type.CommonEngineHandler;
import com.torveVan.frame.biz.engine.type.DataType;
import com.torveVan.frame.biz.engine.type.EngineDataParam;
import com.torveVan.frame.biz.engine.type.bean.ObjectColumn;
import com.torveVan.frame.biz.engine.type.column.BigDecimalTypeHandler;
import com.torveVan.frame.biz.engine.type.column.BizType;
import com.torveVan.frame.biz.engine.type.column.StringTypeHandler;
import com.torveVan.frame.biz.engine.type.column.TypeHandlerRegistry;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Engine parameters read from engine metadata and prepared as the DAOs prepare them.
 */
public class EngineParamTypesTest {

	/**
	 * Wraps the params in a single engine element (code e, type 4, cate 1) and returns its only
	 * bean. The first argument of unmarshal is passed as null.
	 */
	private static EngineConfigAssembler engine(String params) throws Exception {
		XmlUnmarshallerImpl unmarshaller = new XmlUnmarshallerImpl();
		unmarshaller.setTargetClass(EngineBeanList.class);
		unmarshaller.afterPropertiesSet();
		String xml = "<engines><engine code=\"e\" type=\"4\" cate=\"1\" attr1=\"e\">" + params + "</engine></engines>";
		EngineBeanList list = (EngineBeanList) unmarshaller.unmarshal(null, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return list.getBeanList().get(0);
	}

	@Test
	public void numericValueOfParamWithPrecisionIsScaled() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("QTY", 5);
		// data_prec 100 scales the value: 5 × 100 gives 500. prepareMybatisParams replaces the map
		// entry in place, and the new value is the string "500", not a number.
		new CommonEngineHandler().prepareMybatisParams(params, null, engine("<param code=\"QTY\" param_type=\"0\" data_type=\"3\" data_prec=\"100\"/>"));
		assertEquals("500", params.get("QTY"));
	}

	@Test
	public void blankOptionalParamWithoutDefaultIsIgnored() throws Exception {
		EngineConfigAssembler engine = engine("<param code=\"AGE\" param_type=\"0\" data_type=\"4\"/>");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("AGE", "");
		// An empty string for a parameter with no default yields a null column value instead of a
		// conversion of the blank text.
		assertNull(new CommonEngineHandler().prepareInParamByMeta(engine.getInParams().get(0), params).getColVal());
	}

	@Test
	public void dataParamGettersReadTheirTypes() throws Exception {
		EngineDataParam data = new EngineDataParam();
		// RATE is declared with data_type 3 and ID with -5. The getters convert the text "1.5" and
		// the Integer 7 through those declarations.
		data.setEngineConfigAssembler(engine("<param code=\"RATE\" param_type=\"0\" data_type=\"3\"/><param code=\"ID\" param_type=\"0\" data_type=\"-5\"/>"));
		Map<String, Object> in = new HashMap<String, Object>();
		in.put("RATE", "1.5");
		in.put("ID", 7);
		data.setInParam(in);
		assertEquals(1.5f, data.getFloat("RATE"), 0f);
		assertEquals(1.5d, data.getDouble("RATE"), 0d);
		assertEquals(7L, data.getLong("ID"));
	}

	/**
	 * DECIMAL column with width 3 and scale 2. The must flag decides whether a null value passes.
	 */
	private static ObjectColumn decimalColumn(boolean must) {
		ObjectColumn column = new ObjectColumn();
		column.setDataType((short) Types.DECIMAL);
		column.setDataWidth((short) 3);
		column.setDataScale((short) 2);
		column.setMust(must);
		return column;
	}

	@Test
	public void columnChecksFollowTheColumnDefinition() {
		StringTypeHandler handler = new StringTypeHandler();
		// Null passes only when the column is not required; the next check shows the same null
		// failing once must is true.
		assertTrue(handler.isValidateType(null, decimalColumn(false)));
		assertFalse(handler.isValidateType(null, decimalColumn(true)));
		// 123.45 passes and 123456.5 fails, so the width bounds the digits before the point (3
		// against 6), and the scale bounds those after it.
		assertTrue(handler.isValidateType("123.45", decimalColumn(true)));
		assertFalse(handler.isValidateType("123456.5", decimalColumn(true)));
		// Text that is not a plain number is rejected.
		assertFalse(handler.isValidateType("NaN", decimalColumn(true)));
		ObjectColumn longFraction = decimalColumn(true);
		// Raising the scale to 20 does not help: all twenty digits of 12345678901234567890 lie
		// before the point, far over width 3.
		longFraction.setDataScale((short) 20);
		assertFalse(handler.isValidateType("12345678901234567890", longFraction));
	}

	@Test
	public void clonedColumnKeepsPrecision() {
		ObjectColumn column = decimalColumn(false);
		column.setDataPrec((short) 10);
		// Compared as a double because the short from getDataPrec widens. The 10 set before clone
		// must survive on the copy.
		assertEquals(10d, column.clone().getDataPrec(), 0d);
	}

	@Test
	public void decimalColumnValueKeepsAllDigits() {
		// The value has 19 significant digits, more than a double holds exactly. BigDecimal
		// equality also compares scale 2, so only a conversion without a floating-point step
		// passes. No column is given.
		assertEquals(new BigDecimal("12345678901234567.89"), new BigDecimalTypeHandler().doTypeConvert("12345678901234567.89", (ObjectColumn) null));
	}

	@Test
	public void handlersFoundByBusinessType() {
		TypeHandlerRegistry registry = new TypeHandlerRegistry();
		// A new registry answers NUMBER without any register call, so it starts with default
		// handlers.
		assertTrue(registry.getTypeHandler(BizType.NUMBER) instanceof BigDecimalTypeHandler);
		StringTypeHandler handler = new StringTypeHandler();
		registry.register(BizType.STRING, handler);
		// The two-argument lookup with DataType.CHAR returns the very instance registered for
		// STRING, not a copy or a default.
		assertSame(handler, registry.getTypeHandler(BizType.STRING, DataType.CHAR));
	}
}

/*
 * Maps each listed SQL type to its java.sql.Types code and back. The static block fills codeLookup
 * once, when the class loads, and forCode turns a code back into its constant, falling back to
 * UNDEFINED.
 */
package com.torveVan.frame.biz.engine.type;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数、字段的数据类型。编码取 java.sql.Types 的值，常量名即 MyBatis 的 jdbcType 名称
 */
public enum DataType {
	TINYINT(Types.TINYINT),
	SMALLINT(Types.SMALLINT),
	INTEGER(Types.INTEGER),
	BIGINT(Types.BIGINT),
	DECIMAL(Types.DECIMAL),
	NUMERIC(Types.NUMERIC),
	CHAR(Types.CHAR),
	VARCHAR(Types.VARCHAR),
	DATE(Types.DATE),
	BLOB(Types.BLOB),
	CLOB(Types.CLOB),
	BOOLEAN(Types.BOOLEAN),
	UNDEFINED(Integer.MIN_VALUE + 1000);

	public final int TYPE_CODE;
	private static Map<Integer, DataType> codeLookup = new HashMap<Integer, DataType>();

	static {
		for (DataType type : DataType.values()) {
			// A later constant with the same code would overwrite an earlier one in the map.
			codeLookup.put(type.TYPE_CODE, type);
		}
	}

	private DataType(int code) {
		TYPE_CODE = code;
	}

	/**
	 * Unknown codes map to UNDEFINED, never null.
	 */
	public static DataType forCode(int code) {
		DataType type = codeLookup.get(code);
		if (type == null) {
			type = DataType.UNDEFINED;
		}
		return type;
	}
}

/*
 * Checks that CommonMybatisParser.doResultParse turns an Oracle CLOB value into its full text
 * under an upper-cased key. The CLOB is a subclass whose character stream is a fixed string.
 */
package com.torveVan.frame.dao.mybatis.parser;

import static org.junit.Assert.assertEquals;

import com.torveVan.frame.dao.CommonDaoResult;

import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.sql.CLOB;

import org.junit.Test;

/**
 * CommonMybatisParser answers the rows of a statement with upper-case keys and the text of each Oracle CLOB.
 */
public class CommonMybatisParserTest {

	@Test
	public void clobComesBackAsItsWholeText() throws Exception {
		CLOB clob = new CLOB() {
			@Override
			public Reader getCharacterStream() {
				// Mixed \r\n and \n line ends, including a trailing one, show whether the text is
				// copied exactly.
				return new StringReader("first line\r\nsecond line\n");
			}
		};
		Map<String, Object> row = Collections.singletonMap("note", (Object) clob);
		// The array holds the row list first, then an empty map, then the text Oracle.
		CommonDaoResult result = new CommonMybatisParser().doResultParse(new Object[] { Collections.singletonList(row), new HashMap(), "Oracle" });
		assertEquals("first line\r\nsecond line\n", result.getDataList().get(0).get("NOTE"));
	}
}

/*
 * Tests DBUtil's LOB helpers. One test reads a BLOB column of a MySQL row and passes the value as
 * getObject returns it. The other feeds an Oracle CLOB whose reader gives at most eight characters
 * per read, so the text comes out whole only if paseClobStr keeps reading until the stream ends.
 */
package com.torveVan.frame.util;

import static org.junit.Assert.assertEquals;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import oracle.sql.CLOB;

import org.junit.Test;

public class DBUtilTest {

	/** Reads the row of db/util.sql the way CommonJdbcDaoImpl does (getObject). */
	@Test
	public void readsABlobColumnAsAString() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/frame", "frame", "frame");
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT C_BLOB FROM UTIL_LOB WHERE ID = 1");
			rs.next();
			// The value is passed exactly as getObject returns it, with no conversion first.
			assertEquals("blob bytes", DBUtil.paseBlobStr(rs.getObject(1)));
		} finally {
			conn.close();
		}
	}

	/** An Oracle CLOB stream gives a long text in several reads. */
	@Test
	public void readsAClobThatComesInSeveralReads() {
		final String text = "first chunk, second chunk";
		CLOB clob = new CLOB() {
			@Override
			public long length() {
				return text.length();
			}

			@Override
			public Reader getCharacterStream() {
				return new StringReader(text) {
					@Override
					public int read(char[] cbuf, int off, int len) throws java.io.IOException {
						// For the 25-character text, reads give 8, 8, 8 and 1 characters, then -1
						// at the end.
						return super.read(cbuf, off, Math.min(len, 8));
					}
				};
			}
		};
		assertEquals(text, DBUtil.paseClobStr(clob));
	}
}

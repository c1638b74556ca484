/*
 * Turns Oracle CLOB and BLOB values, or byte arrays, into Strings, and falls back to
 * String.valueOf for other types and on read errors.
 */
package com.torveVan.frame.util;

import java.io.Reader;

import org.apache.commons.io.IOUtils;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class DBUtil {

	/**
	 * 处理数据库oracle数据类型clob(大字段类型 类似java的string)
	 * @param val
	 * @return
	 */
	public static String paseClobStr(Object val){
		// Non-CLOB values go through String.valueOf, so a null input becomes the text null.
		if(!(val instanceof oracle.sql.CLOB)){
			return String.valueOf(val);
		}
		
		String res = "";
		CLOB clob = (CLOB) val;
		try{
			Reader inStream = clob.getCharacterStream();
			// The buffer is sized to the whole CLOB length cast to int and is filled in one
			// readFully call.
			char[] c = new char[(int) clob.length()];
			IOUtils.readFully(inStream, c);
			// res是读出并需要返回的数据，类型是String
			res = new String(c);
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("CLOB类型转换失败!"+e);
			res = String.valueOf(val);
		}
		
		return res;
	}
	
	public static String paseBlobStr(Object val){
		// MySQL/MariaDB drivers give a BLOB column as byte[]
		if(val instanceof byte[]){
			// Decoded with the platform default charset.
			return new String((byte[]) val);
		}
		if(!(val instanceof oracle.sql.BLOB)){
			return String.valueOf(val);
		}
		
		String res = "";
		BLOB blob = (BLOB) val;
		try{
			// BLOB positions start at 1, so this reads every byte from the beginning.
			res = new String(blob.getBytes(1, (int)blob.length()));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("CLOB类型转换失败!"+e);
			res = String.valueOf(val);
		}
		
		return res;
	}	
}

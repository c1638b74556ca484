package com.torveVan.frame.dao.jdbc;

import com.torveVan.frame.dao.CommonDaoResult;

import java.util.List;
import java.util.Map;

/**
 * Carries its own return code, message, row data and total length in addition to the base result
 * fields.
 */
public class CommonJdbcDaoResult extends CommonDaoResult {
	private static final long serialVersionUID = 1L;

	/** returned according to the data set List,each element Map content corresponding to one row of data */
	private List<Map<String,Object>> retData = null; 
	/*Extended new public ret information, such as BA desired to return parameters*/
	private Map<String,Object> extData = null;
	private String retCode;
	private String retMsg;
	/**
	 * -1 means the total length was never set.
	 */
	private int allLength = -1;

	public int getAllLength() {
		return allLength;
	}

	public void setAllLength(int allLength) {
		this.allLength = allLength;
	}

	/**
	 * True only when retCode parses to 0, so "0" and "00" both count. Null gives false, and a
	 * non-numeric code throws NumberFormatException.
	 */
	public boolean isSucceeded() {
		return retCode != null ? Integer.valueOf(retCode).equals(Integer.valueOf("0")) : false;
	}
	
	public List<Map<String,Object>> getRetData() {
		return retData;
	}

	public void setRetData(List<Map<String,Object>> retData) {
		this.retData = retData;
	}
	
	/**
	 * Set the request return value
	 * @param retCode tries to understand the system status code
	 * @param retMsg
	 */
	public void setRetInfo(String retCode, String retMsg) {
		this.retCode = retCode;
		this.retMsg =  retMsg;
		
	}
	
	public void setRetInfo(String retCode, String retMsg, List retData) {
		this.setRetInfo(retCode, retMsg);
		// The raw list is stored unchecked as rows of String to Object maps.
		this.retData = retData;
	}
	
	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	
	public int getDataLen() {
		return retData == null ? 0 : retData.size();
	}
	
	/**
	 * The copy shares the same retData list. extData and base class fields are not copied.
	 */
	public CommonJdbcDaoResult convert() {
		CommonJdbcDaoResult dtResult = new CommonJdbcDaoResult();
		dtResult.setRetCode(this.retCode);
		dtResult.setRetMsg(this.retMsg);
		dtResult.setRetData(this.retData);
		dtResult.setAllLength(this.allLength);
		return dtResult;
	}
	
	public Map<String,Object> getExtData() {
		return extData;
	}

	public void setExtData(Map<String,Object> extData) {
		this.extData = extData;
	}
}

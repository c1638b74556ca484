/*
 * Holds the outcome of an interface call (a header of code, message, level, counters and timing,
 * plus a list of CommonResult objects) and renders it as text. buildJsonResult builds one object
 * with a RESPONSE_HDR and a RESPONSE_DATA array. getJsonResult wraps that object in a JSON array,
 * and getXMLResult wraps the array in a CDATA section of an XML response element. Values must be
 * set through the setters or the chaining setValues and setMessage before rendering, or they will
 * not appear in the output.
 */
package com.torveVan.frame.ifs.model;

import com.torveVan.frame.exception.ErrorStack;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonIfsResult 
    implements Serializable 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at 2 and addResultNum raises it by one; it is written to RESULT_NUM as a quoted
     * string.
     */
    private int resultNum = 2;
    
    private String msgId = "";
    
    private int packageFlag = 0;
    
    private String times = "0";
    
    private int rows;
    
    private String errorCode = "";
    
    private String errorMsg = "";
    
    private String errorLvl = "";
    
    private Map<String, ErrorStack> errorStacks;

    private List<CommonResult> BizResults;
    
    /**
     * Reachable only through its accessors; buildJsonResult does not include it.
     */
    private String viewJsonStr;

    /**
     * Leaves BizResults null, for which buildJsonResult emits an empty RESPONSE_DATA array.
     */
    public CommonIfsResult() {}
    
    public CommonIfsResult(String errorCode) {
        this.errorCode = errorCode;
        this.BizResults = new ArrayList<CommonResult>();
    }
    
    public CommonIfsResult(List<CommonResult> BizResults, String errorCode) {
        this.BizResults = BizResults;
        this.errorCode = errorCode;
    }

    public String getViewJsonStr() {
        return viewJsonStr;
    }
    public void setViewJsonStr(String viewJsonStr) {
        this.viewJsonStr = viewJsonStr;
    }
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        if (errorMsg != null) {
            // Double quotes become single quotes, so say "hi" is stored as say 'hi'; a null
            // argument keeps the previous message.
            this.errorMsg = errorMsg.replaceAll("\"", "'");
        }
    }

    public String getErrorLvl() {
        return errorLvl;
    }

    public void setErrorLvl(String errorLvl) {
        this.errorLvl = errorLvl;
    }
    
    public int getResultNum() {
        return this.resultNum;
    }

    public void setResultNum(int resultNum) {
        this.resultNum = resultNum;
    }
    
    public void addResultNum() {
        this.resultNum++;
    }
    
    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    
    public int getPackageFlag() {
        return this.packageFlag;
    }

    public void setPackageFlag(int packageFlag) {
        this.packageFlag = packageFlag;
    }
    
    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
    
    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
    
    public List<CommonResult> getBizResults() {
        return this.BizResults;
    }

    public void setBizResults(List<CommonResult> BizResults) {
        this.BizResults = BizResults;
    }

    /**
     * Returns this for chaining; BizResults is replaced even by null, while a null viewJsonStr
     * keeps the current value.
     */
    public CommonIfsResult setValues(String errorCode, List<CommonResult> BizResults, String viewJsonStr) {
        setErrorCode(errorCode);
        setBizResults(BizResults);
        if (viewJsonStr != null) {
            setViewJsonStr(viewJsonStr);
        }
        return this;
    }
    
    /**
     * Chainable; the message goes through setErrorMsg, so its double quotes are replaced and a
     * null message is ignored.
     */
    public CommonIfsResult setMessage(String errorCode, String errorMsg, String errorLvl) {
        setErrorCode(errorCode);
        setErrorMsg(errorMsg);
        setErrorLvl(errorLvl);
        return this;
    }

    /**
     * Produces an XML declaration followed by a response element whose CDATA section holds the
     * bracketed JSON from getJsonResult unchanged.
     */
    public String getXMLResult() {
        String xmlString = getJsonResult();
        String xmlHead = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><![CDATA[";
        String xmlFoot = "]]></response>";
        
        LogUtil.debug("返回结果集拼装调用信息：xml串【" + xmlHead + xmlString + xmlFoot + "】");
        
        return xmlHead + xmlString + xmlFoot;
    }

	public String getJsonResult(){
		 // Brackets the single object, giving [{"RESPONSE_HDR":{...},"RESPONSE_DATA":[...]}].
		 return "[" + buildJsonResult() + "]";
	}
	   public Map<String, ErrorStack> getErrorStacks() {
	        return errorStacks;
	    }
	    
	    public String getErrorStacksJson(){
	        return "";
	    }

	    public void setErrorStacks(Map<String, ErrorStack> errorStacks) {
	        this.errorStacks = errorStacks;
	    }

	public String buildJsonResult() {
		  LogUtil.debug("返回结果集拼装调用信息：开始...");
		// Every header value is written inside quotes, numbers too, so a resultNum of 2 appears as
		// "RESULT_NUM":"2"; only errorMsg passes through JsonUtil.string2Json.
		StringBuffer headerBuffer = new StringBuffer(
				"\"RESPONSE_HDR\":{\"MSG_CODE\":\"");
		headerBuffer.append(errorCode);
		headerBuffer.append("\",\"MSG_TEXT\":\"");
		headerBuffer.append(JsonUtil.string2Json(errorMsg));
		headerBuffer.append("\",\"MSG_LEVEL\":\"");
		headerBuffer.append(errorLvl);
		headerBuffer.append("\",\"RESULT_NUM\":\"");
		headerBuffer.append(resultNum);
		headerBuffer.append("\",\"MSG_ID\":\"");
		headerBuffer.append(msgId);
		headerBuffer.append("\",\"PACKAGE_FLAG\":\"");
		headerBuffer.append(packageFlag);
		headerBuffer.append("\",\"DATA_ROWS\":\"");
		headerBuffer.append(rows);
		headerBuffer.append("\",\"RUN_TIMES\":\"");
		headerBuffer.append(times);
		headerBuffer.append("\",\"MSG_TRACE\":\"");
		headerBuffer.append(getErrorStacksJson());
		headerBuffer.append("\"}");

		StringBuffer bodyBuffer = new StringBuffer("\"RESPONSE_DATA\":[");
		if (this.BizResults != null) {
			Iterator<CommonResult> resultIterator = this.BizResults.iterator();
			// Shared across all results, so commas also fall between rows of different
			// CommonResult objects: results with two rows and one row give one flat array of three
			// objects.
			boolean firstRow = true;
			while (resultIterator.hasNext()) {
				CommonResult result = resultIterator.next();
				// Results with a null data list add no rows.
				if (result.getDataList() != null) {
					Iterator rowIterator=result.getDataList().iterator();
					while(rowIterator.hasNext()){
						Map row= (Map) rowIterator.next();
						if (!firstRow) {
							bodyBuffer.append(",");
						}
						firstRow = false;
						bodyBuffer.append(JsonUtil.map2Json(row));
					}
				}
			}

		}
		StringBuffer jsonBuffer = new StringBuffer("{");
		jsonBuffer.append(headerBuffer).append(",");
		jsonBuffer.append(bodyBuffer);
		// Closes the RESPONSE_DATA array opened in bodyBuffer, then the outer object.
		jsonBuffer.append("]}");

		LogUtil.debug("返回结果集拼装调用信息：json串【" + jsonBuffer.toString() + "】");
		LogUtil.debug("返回结果集拼装调用信息：结束...");

		return jsonBuffer.toString();
	}

}

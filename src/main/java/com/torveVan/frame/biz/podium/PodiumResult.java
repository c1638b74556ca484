/*
 * Wraps a podium response as a CommonResult. Its constructors fill the flag, prompt, row count and
 * data list in one of three ways: from a raw map, from an error code with an optional row list, or
 * by copying another CommonResult. The exStack map holds ErrorStack entries by key and is read and
 * set only through its accessors.
 */
package com.torveVan.frame.biz.podium;

import com.torveVan.frame.exception.ErrorStack;
import com.torveVan.frame.ifs.model.CommonResult;

import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Description: podium result</p>
 *
 */
public class PodiumResult extends CommonResult{

	private static final long serialVersionUID = 1L;
	
	private Map<String,ErrorStack> exStack = null;
	
	public Map<String, ErrorStack> getExStack() {
		return exStack;
	}

	public void setExStack(Map<String, ErrorStack> exStack) {
		this.exStack = exStack;
	}
	
	@SuppressWarnings({ "unchecked"})
	public PodiumResult(Map map) throws Exception {
		try {
			// A missing key becomes the text "null" for flag and prompt. A missing or non-numeric
			// rows value makes Integer.valueOf throw NumberFormatException, which the catch passes
			// on unchanged.
			setFlag(String.valueOf(map.get("flag")));
			setPrompt(String.valueOf(map.get("prompt")));
			setRows(Integer.valueOf(String.valueOf(map.get("rows"))));
			setDataList((List<Map>) map.get("datalist"));
		}catch(Exception e) {
			throw e;
		}
		
	}
	
	public PodiumResult(String errCode,String errMsg,List<Map> datalist) {
		this.setFlag(errCode);
		this.setPrompt(errMsg);
		// Rows follow the list size, e.g. three maps give 3; a null list gives 0 and the null list
		// is still stored.
		if(datalist == null){
			this.setRows(0);
		}else{
			this.setRows(datalist.size());
		}
		this.setDataList(datalist);
	}
	
	public PodiumResult(String errCode,String errMsg,List<Map> datalist,List<Object> extDatalist) {
		this.setFlag(errCode);
		this.setPrompt(errMsg);
		if(datalist == null){
			this.setRows(0);
		}else{
			this.setRows(datalist.size());
		}
		this.setDataList(datalist);
	}
	
	public PodiumResult(String errCode, String errMsg) {
		super(errCode, errMsg);
	}
	
	public PodiumResult(int errCode, String errMsg) {
		super(errCode, errMsg);
	}
	
	public PodiumResult(CommonResult result){
		this.setFlag(result.getFlag());
		this.setPrompt(result.getPrompt());
		this.setRows(result.getRows());
		this.setDataList(result.getDataList());
	}

	public PodiumResult() {
		super();
	}

	
}

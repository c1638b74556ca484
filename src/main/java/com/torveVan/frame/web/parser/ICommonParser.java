package com.torveVan.frame.web.parser;

import com.torveVan.frame.ifs.model.CommonIfsRequest;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface ICommonParser
{
	/**
	 * 解析Reqest入口方法
	 * @param reqContent
	 * @param isEncrypt
	 * @return
	 */
	public CommonIfsRequest doRequestParser(Object reqContent, String isEncrypt);
	
	/**
	 * 解析Reqest入口方法
	 * @param reqContent
	 * @param isEncrypt
	 * @return
	 */
	public List<CommonIfsRequest> doRequestParserList(Object reqContent, String isEncrypt);
	/**
	 * 
	 * @param request
	 * @return
	 */
	public List<CommonIfsRequest> doRequestParser(HttpServletRequest request);
	
}

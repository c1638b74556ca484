/*
 * Serves requests without checking the session. A parser chosen by the returnType parameter turns
 * the request into a list of CommonIfsRequest, honouring isEncrypt. The list is enriched by
 * setCommonParameter and handed to mutipleIfs.doMoreIfs, and the resulting CommonIfsResultList is
 * written back as JSON. When parsing fails, the service is not called and a single fixed error
 * result is returned instead.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.config.CoreFrameworkConstants;
import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.util.LogUtil;
import com.torveVan.frame.web.parser.CommonParserHelper;
import com.torveVan.frame.web.parser.ICommonParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 不带Session管理的通用控制器
 * 
 */
public class NoSessionCommonController extends BaseController {

	// 通用服务接口
	private IMutipleIfs mutipleIfs;

	/**
	 * Maps the returnType value to an ICommonParser; it must be injected before execute is called.
	 */
	private CommonParserHelper commonParserHelper;
	
	/**
	 * Passed unchanged to the parser on every request; it is "1" unless the setter assigns another
	 * value.
	 */
	private String isEncrypt ="1";//是否采用加解密机制，默认为1；个别controller不采用时，需为该controller的属性另行赋值

	public String getIsEncrypt() {
		return isEncrypt;
	}

	public void setIsEncrypt(String isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	public void setCommonParserHelper(CommonParserHelper commonParserHelper) {
		this.commonParserHelper = commonParserHelper;
	}

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) {
		//获取返回函数类型
		String reqType = request.getParameter("returnType");
		ICommonParser commonParser = commonParserHelper.findCommonParser(reqType);
		List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();
		try{
			requestList = commonParser.doRequestParserList(request,isEncrypt);
		} catch(Exception e){
			CommonIfsResultList errorResultList = new CommonIfsResultList();
			List<CommonIfsResult> errorResults = new ArrayList<CommonIfsResult>();
			CommonIfsResult errorResult = new CommonIfsResult();
			errorResult.setErrorCode(CoreFrameworkConstants.ERROR_AJAX_REQ_CODE);
			errorResult.setErrorMsg(CoreFrameworkConstants.ERROR_AJAX_REQ_MSG);
			errorResults.add(errorResult);
			errorResultList.setCommonIfsResults(errorResults);
			//返回结果
			
			buildResponse("json",response,errorResultList);
			return;
		}
		// Runs after parsing succeeds and before the service call, so the service sees the request
		// list as modified here.
		setCommonParameter(requestList, request);
		// 调用服务处理请求
		CommonIfsResultList resultList = mutipleIfs.doMoreIfs(requestList, 0);
		//返回结果
		buildResponse(reqType,response,resultList);
	}
	
	/**
	 * 构建服务端返回前端的报文
	 * @param returnType
	 * @param res
	 * @param resultList
	 */
	public void buildResponse(String returnType, HttpServletResponse res,
			CommonIfsResultList resultList) {
		try {
			String returnString = "";
			res.setCharacterEncoding("utf-8");
			res.setContentType("text/json;charset=UTF-8");
			// returnType is not read here; the body is always resultList.getJsonResult() sent as
			// text/json in UTF-8.
			returnString = resultList.getJsonResult();
			LogUtil.debug("服务请求返回结果：【" + returnString + "】");
			PrintWriter out = res.getWriter();
			out.print(returnString);
			out.flush();
			// Closing the writer ends the response body, so nothing can be appended after
			// buildResponse.
			out.close();
		} catch (IOException e) {
			// A write failure is only logged; the client may receive an empty or partial body.
			LogUtil.error(e);
		}
	}
}

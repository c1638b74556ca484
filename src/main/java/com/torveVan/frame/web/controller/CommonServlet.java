/*
 * Handles a web request with the fixed "json" parser. The request is parsed by doRequestParserList
 * together with isEncrypt, shared parameters are recorded, the list goes to mutipleIfs.doMoreIfs,
 * and the result is written as JSON. Parsing is not wrapped in a try, so a parser exception leaves
 * execute before any body is written here.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.util.LogUtil;
import com.torveVan.frame.web.parser.CommonParserHelper;
import com.torveVan.frame.web.parser.ICommonParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 通用controller | 业务控制管理器 返回json结果
 * 
 */
public class CommonServlet extends BaseController {

	private static final long serialVersionUID = 1L;
	private IMutipleIfs mutipleIfs;
	private CommonParserHelper commonParserHelper;
	/**
	 * Private, with no setter or other assignment in this class, so "0" is what execute passes to
	 * the parser.
	 */
	private String isEncrypt = "0";

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	public void setCommonParserHelper(CommonParserHelper commonParserHelper) {
		this.commonParserHelper = commonParserHelper;
	}

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) {

		LogUtil.info("通用控制器调用信息：开始...");
		/*
		 * 1.根据请求类型得到对应的参数解析器
		 */
		String reqType = "json";
		// The parser lookup uses this constant type rather than any request parameter.
		ICommonParser commonParser = commonParserHelper
				.findCommonParser(reqType);
		LogUtil.debug("通用控制器调用请求类型：requestType【" + reqType + "】");

		/*
		 * 2.解析请求参数 并组装接口IFS请求类列表CommonIfsRequest 标准化请求参数
		 */
		List requestList = commonParser.doRequestParserList(request, isEncrypt);

		/*
		 * 3.记录公共参数
		 */
		setCommonParameter(requestList, request);

		/*
		 * 4.调用接口实现之间的交互
		 */
		CommonIfsResultList resultList = mutipleIfs.doMoreIfs(
				requestList, 0);

		/*
		 * 5.返回json结果
		 */
		buildResponse(reqType, response, resultList);

		// Reached only when every step above completes without throwing.
		LogUtil.info("通用控制器调用信息：结束...");
	}

	// 构建response对象
		public void buildResponse(String returnType,HttpServletResponse res,CommonIfsResultList resultList)
		{
			// Writes the getJsonResult text as UTF-8 JSON, with no extra headers or character
			// filtering.
			try {
				String returnString="";
				res.setCharacterEncoding("utf-8");
			    res.setContentType("text/json;charset=UTF-8");
				returnString=resultList.getJsonResult();
				LogUtil.debug("服务请求返回结果：【"+returnString+"】");
				PrintWriter out = res.getWriter();
				out.print(returnString);
				out.flush();
				// Closing the writer ends the response body; an IOException is only logged.
				out.close();
			} catch (IOException e) {
				LogUtil.error(e);
			}
		}

}

/*
 * Handles a web request by picking a parser from the value of the "json" request parameter and
 * turning the request into a list of CommonIfsRequest objects. It records shared parameters
 * through BaseController, runs the list through mutipleIfs.doMoreIfs, and writes the result as
 * JSON. If parsing fails, an error result is written instead and no interface call is made. Both
 * collaborators arrive by setters and must be set before execute runs.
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

public class CommonController extends BaseController {
	private IMutipleIfs mutipleIfs;
	private CommonParserHelper commonParserHelper;
	private String isEncrypt = "0";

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
		/* 1.解析请求参数 */
		// 1.1 获取请求类型
		String reqType = request.getParameter("json");
		// A missing parameter falls back to "json"; the value is also passed as returnType below.
		if (reqType == null) {
			reqType = "json";
		}
		// 1.2 得到对应的解析器
		// 1.2.1 根据请求类型来得到对应的参数解析器
		ICommonParser commonParser = commonParserHelper
				.findCommonParser(reqType);
		// On success this is replaced by the parser's result. The empty list never reaches the
		// interface call, since the failure path returns first.
		List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();

		try {
			// 1.2.2解析参数请求参数 并组装接口IFS请求类列表CommonIfsRequest，标准化请求参数
			requestList = commonParser.doRequestParser(request);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error(e);
			// Builds a one-element result list carrying the invalid-request code and message. It
			// is always answered as "json", whatever reqType was.
			CommonIfsResultList errorResultList = new CommonIfsResultList();
			List<CommonIfsResult> errorResults = new ArrayList<CommonIfsResult>();
			CommonIfsResult errorResult = new CommonIfsResult();
			// -1009_对应的是请求无效的错误码类型
			errorResult.setErrorCode(CoreFrameworkConstants.ERROR_AJAX_REQ_CODE);
			errorResult.setErrorMsg(CoreFrameworkConstants.ERROR_AJAX_REQ_MSG);
			errorResults.add(errorResult);
			errorResultList.setCommonIfsResults(errorResults);
			buildResponse("json", response, errorResultList);
			return;
		}

		/* 2.记录公共参数 */
		setCommonParameter(requestList, request);

		/* 3.调用接口实现之间的交互 */
		CommonIfsResultList resultList = mutipleIfs.doMoreIfs(
				requestList, 0);

		/* 4.返回结果 */
		buildResponse(reqType, response, resultList);
	}

	/*
	 * 构建response返回对象
	 */
	public void buildResponse(String returnType, HttpServletResponse res,
			CommonIfsResultList resultList) {
		try {
			String returnString = "";
			// Encoding is set before getWriter so the writer encodes UTF-8. The body is the text
			// from resultList.getJsonResult.
			res.setCharacterEncoding("utf-8");
			res.setContentType("text/json;charset=UTF-8");

			returnString = resultList.getJsonResult();

			// 跨域请求允许
			res.setHeader("Access-Control-Allow-Origin", "*");

			LogUtil.debug("服务请求返回结果：【" + returnString + "】");
			// Every U+0018 control character is stripped from the output. An IOException while
			// writing is only logged.
			PrintWriter out = res.getWriter();
			// 过滤控制字符
			out.print(returnString.replaceAll("\u0018", ""));
			out.flush();
			// Closing the writer commits the response, so nothing more can be written to it
			// afterwards.
			out.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
	}

}

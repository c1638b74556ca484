/*
 * Base for controllers that write their own response: handleRequest runs execute and returns null,
 * which tells Spring MVC the response is complete and no view is rendered. Subclasses send a map
 * as JSON with doResponse and fill each interface request's common parameters from the session's
 * logged-in user.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.util.JsonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * 控制器基类：DispatcherServlet按bean名称(*.do)调用handleRequest，再转给execute
 */
public abstract class BaseController implements Controller {

	/**
	 * 处理请求
	 */
	public abstract void execute(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException;

	@Override
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		execute(request, response);
		return null;
	}

	/**
	 * 以UTF-8 JSON返回一个Map
	 */
	protected void doResponse(HttpServletResponse response, Map map) throws IOException {
		// Encoding and content type must be set before getWriter, which fixes the charset; closing
		// the writer ends the response.
		response.setCharacterEncoding("utf-8");
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(JsonUtil.map2Json(map));
		out.flush();
		out.close();
	}

	/**
	 * 公共参数取自会话中的登录用户(USER_INFO)，USER_CODE为其USE_CD
	 */
	protected void setCommonParameter(List<CommonIfsRequest> requests, HttpServletRequest request) {
		// getSession(false) never creates a session; without one, or without USER_INFO, each
		// request still gets an empty map and never null.
		HttpSession session = request.getSession(false);
		Map user = session == null ? null : (Map) session.getAttribute("USER_INFO");
		for (CommonIfsRequest ifsRequest : requests) {
			Map commParams = new HashMap();
			if (user != null) {
				commParams.putAll(user);
				commParams.put("USER_CODE", user.get("USE_CD"));
			}
			ifsRequest.setCommParams(commParams);
		}
	}
}

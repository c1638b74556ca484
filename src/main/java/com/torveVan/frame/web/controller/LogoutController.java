/*
 * Ends a user's session. If the session holds USER_INFO and a CommonLog is configured, it records
 * a logout entry under logoutCode, then invalidates the session. It then redirects either to the
 * portal page or to the index page unless the request turns redirection off.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.model.CommonLog;
import com.torveVan.frame.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoutController extends BaseController {
	private static final long serialVersionUID = 8746169310449814560L;

	// 用户退出日志码
	private String logoutCode;

	private CommonLog commonLog;
	
	public void setLogoutCode(String logoutCode) {
		this.logoutCode = logoutCode;
	}

	public void setCommonLog(CommonLog commonLog) {
		this.commonLog = commonLog;
	}


	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
			// 是否跳转到门户页
			boolean isPortal = Boolean.valueOf(request.getParameter("isPortal"));
			//退出后跳转选项
			String strIsRedirect = request.getParameter("isRedirect");
			// 写退出日志
			@SuppressWarnings("unchecked")
			Map<String, String> userInfo = (Map<String, String>) request.getSession().getAttribute("USER_INFO"); // 获取会话中的用户信息
			// The log entry is written only when a logged-in user record is present; both maps
			// passed are empty.
			if(userInfo!=null){
				Map<String, Object> requestParams = new HashMap<String, Object>();
				Map<String, String> commParams = new HashMap<String, String>();
				if (commonLog != null) {
					commonLog.addIfsRecord(requestParams, commParams, logoutCode);
				}
			}
			
			// USER_INFO has to be read before this call, because the session's attributes cannot
			// be read once it is invalidated.
			request.getSession().invalidate();
			// 退出后是否默认跳转
			if (StringUtils.isEmpty(strIsRedirect) || Boolean.valueOf(strIsRedirect)) {
				response.sendRedirect(request.getContextPath() + (isPortal ? "/frame/page/front_main.html" : "/index.html"));
			}
	}
}

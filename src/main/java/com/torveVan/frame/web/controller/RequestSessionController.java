/*
 * Returns the logged-in user's record from the session, without PW, when SESS_LOGIN_FLAG is set.
 * Otherwise it returns returnNum 110 with a session-expired message. It relies on LoginController
 * having stored both attributes.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.config.CustomizedPropertyPlaceholderConfigurer;
import com.torveVan.frame.ifs.IIfs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RequestSessionController extends BaseController {

	// 调用聚合服务的模块
	private IIfs ifs;

	// 角色控制
	private String userRole = String.valueOf(CustomizedPropertyPlaceholderConfigurer.getContextProperty("login.role"));

	// 子系统编码
	private String subsysCode = String.valueOf(CustomizedPropertyPlaceholderConfigurer.getContextProperty("subsys.code"));
	
	private static final long serialVersionUID = -5869518878506518228L;

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	
		// 获取session
		HttpSession session = request.getSession();
		Map<String, String> ret = new HashMap<String, String>();

		// 判断登录标识
		String loginFlag = String.valueOf(session.getAttribute("SESS_LOGIN_FLAG"));
		if ("true".equals(loginFlag)) {

			// 取会话中的用户信息
			ret = (Map<String, String>) session.getAttribute("USER_INFO");
			if (ret != null) {
				// Copies the map so that removing PW does not alter the record kept in the
				// session. If the flag is set but USER_INFO is missing, ret is null when passed to
				// doResponse.
				ret = new HashMap<String, String>(ret);
				ret.remove("PW");
			}
		} else {
			ret.put("returnNum", "110");
			ret.put("IRETINFO", "会话不存在或者已经失效！");
		}
		doResponse(response, ret);
		
	}
	
	

	public IIfs getIfs() {
		return ifs;
	}

	public void setIfs(IIfs ifs) {
		this.ifs = ifs;
	}

	public String getSubsysCode() {
		return subsysCode;
	}

	public void setSubsysCode(String subsysCode) {
		this.subsysCode = subsysCode;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

}

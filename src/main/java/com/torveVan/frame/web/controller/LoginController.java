/*
 * Handles a login request by passing the submitted USE_CD, PW, IFS, reqType and USE_IT parameters
 * as one CommonIfsRequest to mutipleIfs.doMoreIfs and reading the first data row of the first
 * business result as the user record. The submitted PW is checked against that record with
 * Base64Util.checkpassword, and the outcome is written to the response as IRETCODE. On success
 * only, the session id is rotated and the login flag and user record are stored in the session,
 * where RequestSessionController and LogoutController read them.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.Base64Util;
import com.torveVan.frame.util.LogUtil;
import com.torveVan.frame.util.UUIDUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginController extends BaseController {
	
	private IMutipleIfs mutipleIfs;

	public IMutipleIfs getMutipleIfs() {
		return mutipleIfs;
	}

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		// Response map; it stays empty (no IRETCODE at all) when the service returns no result or
		// no business result.
		Map<String, String> result = new HashMap<String, String>();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("USE_CD", request.getParameter("USE_CD"));
		requestParams.put("PW", request.getParameter("PW"));
		requestParams.put("IFS", request.getParameter("IFS"));
		requestParams.put("reqType", request.getParameter("reqType"));
		requestParams.put("USE_IT", request.getParameter("USE_IT"));
		CommonIfsRequest serviceRequest = new CommonIfsRequest();
		serviceRequest.setRequestParams(requestParams);
		List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();
		requestList.add(serviceRequest);
		CommonIfsResultList resultList = mutipleIfs.doMoreIfs(requestList, 0);
		Map<String, String> retInfo = new HashMap<String, String>();
		if (null != resultList && null != resultList.getCommonIfsResults()
				&& resultList.getCommonIfsResults().size() > 0) {
			CommonIfsResult resultUser = resultList.getCommonIfsResults().get(0);
			if (null != resultUser && null != resultUser.getBizResults() && resultUser.getBizResults().size() > 0) {
				CommonResult bizResult = resultUser.getBizResults().get(0);
				List dataList = bizResult.getDataList();
				if (null != dataList && dataList.size() > 0) {
					// retInfo is the first row; it is also what gets stored in the session at the
					// end, so it must be the matched user's record.
					retInfo = (Map) dataList.get(0);
					boolean pw = Base64Util.checkpassword((String)requestParams.get("PW"), retInfo.get("PW"));
					
					// Return codes: 1 means the password check failed or the row has no USE_CD; 2
					// means no data row; 3 means an APP request whose USE_IT differs from the
					// stored one; 0 means success.
					if (pw && retInfo.get("USE_CD") != null) {
						result.putAll(retInfo);
						// PW is removed only from the response copy; retInfo, which goes into the
						// session, still holds it.
						result.remove("PW");
						if("APP".equals(request.getParameter("reqType"))){
							if(retInfo.get("USE_IT").equals(requestParams.get("USE_IT"))){
								result.put("IRETCODE", "0");
								String uuid = UUIDUtil.getUUID();
								// On an APP login a fresh UUID replaces USE_IT in the response
								// only; retInfo keeps the stored value.
								result.put("USE_IT", uuid);
							}else{
								result.put("IRETCODE", "3");
							}
						}else{
							result.put("IRETCODE", "0");
						}
					} else {
						result.put("IRETCODE", "1");
					}
				} else {
					result.put("IRETCODE", "2");
				}
			}
		}

		// 仅登录成功时更换会话ID并写入会话登录标识
		if ("0".equals(result.get("IRETCODE"))) {
			HttpSession session = request.getSession();
			// The session is obtained first so that one exists; changeSessionId then gives it a
			// new id and keeps its attributes.
			request.changeSessionId();
			session.setAttribute("SESS_LOGIN_FLAG", true);
			// The whole record, PW included, is stored; RequestSessionController copies it and
			// removes PW before sending it out.
			session.setAttribute("USER_INFO", retInfo);
		}

		try {
			doResponse(response, result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.info("通用控制器调用信息：结束...");
	}
}

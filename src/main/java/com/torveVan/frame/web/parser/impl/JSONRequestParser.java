/*
 * Turns a JSON request package, shaped like {"REQ":[{"REQ_HDR":{...},"REQ_DATA":{...}}]}, into
 * CommonIfsRequest objects whose request params are each entry's REQ_DATA map. The package arrives
 * as a String, a raw request body, or a reqStr request parameter. The single-request and list
 * entry points both read the text and hand it to assRequestList. The reqStr path also handles WEB
 * and APP requests differently and replaces the user fields with values from the session.
 */
package com.torveVan.frame.web.parser.impl;

import com.torveVan.frame.exception.FrameWorkRuntimeException;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.util.JsonUtil;
import com.torveVan.frame.util.LogUtil;
import com.torveVan.frame.web.parser.ICommonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JSONRequestParser implements ICommonParser {

	/**
	 * 解析通用格式的请求 {"REQ": [{ "REQ_HDR": {"TRAN_ID":"","CALL_BACK":"" },"REQ_DATA": {...业务数据}}]}
	 * 
	 * @param reqContent
	 *            可以是字符串，也可以是HttpRequest
	 * @return CommonIfsRequest 基本请求包对象
	 * @throws com.torveVan.frame.exception.FrameWorkRuntimeException
	 */
	@Override
	public CommonIfsRequest doRequestParser(Object reqContent, String isEncrypt) {
		try {
			String jsonRequest = "";
			String encryptKey = null;
			if (reqContent instanceof String)
				jsonRequest = String.valueOf(reqContent);
			else {
				HttpServletRequest request = (HttpServletRequest) reqContent;
				// 获取输入流
				ServletInputStream inputStream = request.getInputStream();
				StringBuffer bfRequest = new StringBuffer();
				byte byteBuff[] = new byte[1024];
				int count = 0;
				// Each byte maps to exactly one ISO-8859-1 char, so getBytes below restores the
				// original bytes. Those bytes are then decoded as UTF-8 in one piece, so a
				// multibyte character split across two 1024-byte reads still decodes correctly.
				while ((count = inputStream.read(byteBuff)) != -1) {
					bfRequest
							.append(new String(byteBuff, 0, count, "ISO8859_1"));
				}
				jsonRequest = bfRequest.toString();
				jsonRequest = new String(jsonRequest.getBytes("ISO8859_1"),
						"UTF-8");
			}
			LogUtil.debug("json入参解析调用详细信息：json串【" + jsonRequest + "】");
			List<CommonIfsRequest> requestList = assRequestList(jsonRequest);
			CommonIfsRequest ifsRequest = new CommonIfsRequest();
			// Only the first REQ entry is kept; an empty or missing REQ yields a new, empty
			// CommonIfsRequest, not null.
			if (requestList != null && requestList.size() > 0) {
				ifsRequest = requestList.get(0);
			}
			return ifsRequest;
		} catch (IOException e) {
			String errMsg = "请求包解析失败，非法的请求包";
			LogUtil.error(e.getMessage());
			throw new FrameWorkRuntimeException(errMsg);
		}
	}

	public List<CommonIfsRequest> assRequestList(String jsonString)
			throws FrameWorkRuntimeException {
		List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();
		Map reqPack = JsonUtil.json2MapTotally(jsonString);
		// REQ_HDR is ignored; each REQ element must be a map, and its REQ_DATA becomes the params,
		// which may be null.
		List requests = (List) reqPack.get("REQ");
		if (requests != null) {
			Iterator iterator = requests.iterator();
			while (iterator.hasNext()) {
				CommonIfsRequest ifsRequest = new CommonIfsRequest();
				Map object = (Map) iterator.next();
				Map body = (Map) object.get("REQ_DATA");
				ifsRequest.setRequestParams(body);
				requestList.add(ifsRequest);
			}
		}
		return requestList;
	}

	/**
	 * 解析通用格式的请求 {"REQ": [{ "REQ_HDR": {"TRAN_ID":"","CALL_BACK":"" },"REQ_DATA": {...业务数据}}]}
	 * 
	 * @param reqContent
	 *            可以是字符串，也可以是HttpRequest
	 * @return List 基本请求包对象列表
	 * @throws com.torveVan.frame.exception.FrameWorkRuntimeException
	 */
	@Override
	public List<CommonIfsRequest> doRequestParserList(Object reqContent,
			String isEncrypt) throws FrameWorkRuntimeException {
		try {

			String jsonRequest = "";
			String encryptKey = null;
			if (reqContent instanceof String)
				jsonRequest = String.valueOf(reqContent);
			else {
				HttpServletRequest request = (HttpServletRequest) reqContent;

				if (request == null || request.getSession() == null)
					encryptKey = "ENCRYPT_KEY_PLACEHOLDER";

				// 获取输入流
				ServletInputStream inputStream = request.getInputStream();
				StringBuffer bfRequest = new StringBuffer();
				byte byteBuff[] = new byte[1024];
				int count = 0;
				while ((count = inputStream.read(byteBuff)) != -1) {
					bfRequest
							.append(new String(byteBuff, 0, count, "ISO8859_1"));
				}
				jsonRequest = bfRequest.toString();
				jsonRequest = new String(jsonRequest.getBytes("ISO8859_1"),
						"UTF-8");
			}
			LogUtil.debug("json入参解析调用详细信息：json串【" + jsonRequest + "】");
			return assRequestList(jsonRequest);

		} catch (IOException e) {
			String errMsg = "请求包解析失败，非法的请求包。";
			LogUtil.error(e.getMessage());
			throw new FrameWorkRuntimeException(errMsg);
		}
	}

	@Override
	public List<CommonIfsRequest> doRequestParser(HttpServletRequest request)
			throws FrameWorkRuntimeException {
		List<CommonIfsRequest> requestList = new ArrayList<CommonIfsRequest>();
		try {
			String jsonRequest = "";
			// Here the package comes from the reqStr form parameter, not from the body.
			String jsonString = request.getParameter("reqStr");
			Map reqPack = JsonUtil.json2MapTotally(jsonString);
			List requests = (List) reqPack.get("REQ");
			// getSession() creates a session if none exists, so the USER_INFO lookups below never
			// see a null session.
			HttpSession session = request.getSession();
			if (requests != null) {
				Iterator iterator = requests.iterator();
				while (iterator.hasNext()) {
					CommonIfsRequest ifsRequest = new CommonIfsRequest();
					Map object = (Map) iterator.next();
					Map body = (Map) object.get("REQ_DATA");
					// A body without reqType throws here; the catch below then returns only the
					// entries built so far. Values other than WEB or APP are skipped.
					if (body.get("reqType").equals("WEB")) {
						Map useMap = (Map) session.getAttribute("USER_INFO");
						// Client-sent F_USE_CD, F_USE_NM and F_GR_CD are removed first, so these
						// fields only ever hold session values or are absent.
						clearUserFields(body);
						if (useMap != null && !useMap.isEmpty()) {
							body.put("F_USE_CD", useMap.get("USE_CD"));
							body.put("F_USE_NM", useMap.get("USE_NM"));
							body.put("F_GR_CD", useMap.get("GR_CD"));
						}
						ifsRequest.setRequestParams(body);
						requestList.add(ifsRequest);
					} else if (body.get("reqType").equals("APP")) {

						// The APP body is turned back into JSON, its bytes are decoded again from
						// ISO-8859-1 to UTF-8, and it is URL-decoded before being parsed into a
						// fresh map.
						String bodyString = new String(JsonUtil.map2Json(body)
								.getBytes("ISO8859_1"), "UTF-8");
						bodyString = URLDecoder.decode(bodyString, "UTF-8");
						Map appParams = JsonUtil.json2Map(bodyString);
						if (appParams != null) {
							clearUserFields(appParams);
							Map useMap = (Map) session
									.getAttribute("USER_INFO");
							if (useMap != null && !useMap.isEmpty()) {
								appParams.put("F_USE_CD", useMap.get("USE_CD"));
								appParams.put("F_USE_NM", useMap.get("USE_NM"));
								appParams.put("F_GR_CD", useMap.get("GR_CD"));
							}
						}
						// If parsing gave null, the request is still added, with null params.
						ifsRequest.setRequestParams(appParams);
						requestList.add(ifsRequest);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed, not thrown, and callers get a partial or empty list.
			e.printStackTrace();
		}
		return requestList;
	}

	private static void clearUserFields(Map params) {
		params.remove("F_USE_CD");
		params.remove("F_USE_NM");
		params.remove("F_GR_CD");
	}
}

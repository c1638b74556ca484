/*
 * Imports rows from the file named by the "filePath" request parameter. ImportDataByExcelUtil
 * reads the file into a JSON array, and each row is sent on its own to ifs.doIfs under the
 * interface named by the "IFS" parameter. Any exception stops the loop, so rows already sent stay
 * sent and later ones are skipped. The response body is empty on success and a fixed failure JSON
 * array otherwise.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.util.ImportDataByExcelUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

public class ImportDataByExcelController extends BaseController {
	private static final long serialVersionUID = 5481476479736209535L;

	private IIfs ifs;

	public IMutipleIfs mutipleIfs;

	public void setMutipleIfs(IMutipleIfs mutipleIfs) {
		this.mutipleIfs = mutipleIfs;
	}

	public void setIfs(IIfs ifs) {
		this.ifs = ifs;
	}

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Stays empty on success, so a successful import returns a body with no content.
		String fileInfo = "";
		String filePath = request.getParameter("filePath");
		LogUtil.info("【ImportDataByExcelController】:文件上传操作开始...");
		try {
			JSONArray jsonArray = null;
			// 读取文件内容
			jsonArray = ImportDataByExcelUtil.getFileReadByRows(filePath);
			// 进行入库操作
			Iterator iterator = jsonArray.iterator();
			while (iterator.hasNext()) {
				// Each element must be a Map, which json-lib's JSONObject is. Anything else throws
				// ClassCastException, caught below.
				Map object = (Map) iterator.next();
				Map importMap = new HashMap();
				List importList = new ArrayList();
				importList.add(object);
				importMap.put("IFS", request.getParameter("IFS"));
				// BATCHKEY holds a one-row list, so each row goes through a separate doIfs call
				// rather than one batch for the whole file.
				importMap.put("BATCHKEY", importList);
				CommonIfsRequest req = new CommonIfsRequest();
				req.setRequestParams(importMap);
				ifs.doIfs(req, 0);
			}

		} catch (Exception e) {
			LogUtil.error(e);
			// Set for any failure in reading or importing. The exception itself is only logged.
			fileInfo = "[{\"flag\":\"false\",\"msg\":\"execl导入失败\",\"data\":[{}]}]";
		}

		response.setCharacterEncoding("utf-8");
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(fileInfo);
		out.flush();
		out.close();
		LogUtil.info("【ImportDataByExcelController】:文件上传完成,文件信息:" + fileInfo);
	}

}

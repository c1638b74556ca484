/*
 * Hands the request and this controller, whose ifs and mutipleIfs fields are filled by the
 * setters, to ImageFileUtil.upload, then sends the returned map back as JSON.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.ifs.IIfs;
import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.util.ImageFileUtil;
import com.torveVan.frame.util.LogUtil;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件上传控制器：保存上传文件并登记文件信息，importType为1时导入上传的Excel
 */
public class ImgUploadController extends BaseController {

	public IIfs ifs;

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
		LogUtil.info("【ImgUploadController】:文件上传操作开始...");
		// The returned map must not be null, because the next line calls put on it.
		Map fileInfo = ImageFileUtil.upload(request, this);
		// fileInfo是拼好的JSON串(StringBuffer)，转为String后随结果一起输出
		fileInfo.put("fileInfo", String.valueOf(fileInfo.get("fileInfo")));
		doResponse(response, fileInfo);
	}

}

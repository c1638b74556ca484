/*
 * Reloads configuration held by ConfigLoader according to the code4refresh parameter: Engine, ifs,
 * fix, commonParam, or all four in that order. The parameter is trimmed and matched ignoring case.
 * A plain-text summary is then written back.
 */
package com.torveVan.frame.web.controller;

import com.torveVan.frame.config.ConfigLoader;
import com.torveVan.frame.util.LogUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>数据字典刷新 控制 。调用其他业务模块提供的刷新接口 进行相应的元数据例如交易元数据、服务元数据、公共元数据等切换</p> 
 * @filename RefreshMetaDataController.java
 */
public class RefreshMetaDataController extends BaseController {
	private static final long serialVersionUID = 8913134144814627409L;

	// 配置文件资源加载器
	private ConfigLoader configLoader;

	

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String returnString="刷新元数据";
		String code=request.getParameter("code4refresh");
		// A null or blank code triggers no reload and adds a note to the reply instead.
		if(null==code||code.trim().length()==0){
			returnString=returnString + "  没有收到要刷新的code 或者传入code 为空 ！ ";
		}else{
			code=code.trim();
			// An unrecognised code reloads nothing but still produces the completion message.
			if(code.equalsIgnoreCase( "Engine")){
				configLoader.reLoadAllEngines();
			}else if(code.equalsIgnoreCase( "ifs")){
				configLoader.reLoadAllifss();
			}else if(code.equalsIgnoreCase( "fix")){
				configLoader.loadAllFixes();
			}else if(code.equalsIgnoreCase( "commonParam")){
				configLoader.loadAllCommonParams();
			}else if(code.equalsIgnoreCase( "all")){
				configLoader.reLoadAllEngines();
				configLoader.reLoadAllifss();
				configLoader.loadAllFixes();
				configLoader.loadAllCommonParams();
			}
		}
		try {
			response.setCharacterEncoding("utf-8");
			response.setContentType("text/xml;charset=UTF-8");
			// For code " ifs " the reply ends "刷新：ifs 元数据完成！"; a null code appears as "null".
			returnString=returnString+ "刷新："+code +" 元数据完成！";
			LogUtil.debug("刷新元数据控制器调用返回结果详细信息：XML【" + returnString + "】");
			LogUtil.debug("服务请求返回结果：[" + returnString + "]");
			PrintWriter out = response.getWriter();
			out.print(returnString);
			out.flush();
			out.close();
		} catch (IOException e) {
			// A write failure is only logged and is not rethrown.
			LogUtil.error(e);
		}
		
	}

	
	public void setConfigLoader(ConfigLoader configLoader) {
		this.configLoader = configLoader;
	}

	
}

/*
 * Servlet filter that, for request paths matching a configured regex, calls a check service and
 * lets that service stop the request. init takes the service caller from the root Spring context
 * and reads the service code and regex from filter parameters, and doFilter uses all three on each
 * request. Paths not matching the regex, the context root and matching paths with no service code
 * go straight down the chain.
 */
package com.torveVan.frame.web.filter;

import com.torveVan.frame.ifs.IMutipleIfs;
import com.torveVan.frame.ifs.impl.CommonMutipleIfs;
import com.torveVan.frame.ifs.model.CommonIfsRequest;
import com.torveVan.frame.ifs.model.CommonIfsResult;
import com.torveVan.frame.ifs.model.CommonIfsResultList;
import com.torveVan.frame.ifs.model.CommonResult;
import com.torveVan.frame.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.WebApplicationContext;

public class CheckFilter implements Filter
{
    private IMutipleIfs mutipleIfs;
    private String checkSerCode;
	
	/**
	 * Read from the direct-control init parameter and matched with find(), so it may hit any part
	 * of the path after the context root.
	 */
	private String sDirectControl = "";//直接控制正则表达式
	
	public void destroy()
	{
	}
	
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException 
	{
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		//得到目前请求的URL
		String sURI = req.getRequestURI().toString();
		//获取网站部署路径(项目名称)
		String contextPath = req.getContextPath(); 
		//获取项目之后的URL串
        String shortURI = sURI.substring(contextPath.length()).trim();
        // The bare context root, e.g. /app/ with context path /app, always passes without any
        // check.
        if(shortURI.equals("/")) {
        	chain.doFilter(request, response);
			return ;
        }
        //从配置文件中获得直接控制的正则表达式，匹配的请求进行校验，其余直接放行
		Pattern p =  Pattern.compile(sDirectControl);
		Matcher m = p.matcher(shortURI);
		if (m.find()) 
		{		
			//判断是否需要进行权限验证
			if(StringUtils.isNotEmpty(checkSerCode)){
				List checkReqList = new ArrayList();
				CommonIfsRequest checkReq = new CommonIfsRequest();
				Map param = new HashMap();
				Map commParams = new HashMap();
				param.put("IFS", checkSerCode);
				checkReq.setRequestParams(param);
				checkReq.setCommParams(commParams);
				checkReqList.add(checkReq);
				// The single check request carries only IFS set to the service code and empty
				// common params; nothing from the incoming request is put into it.
				CommonIfsResultList checkResults = mutipleIfs.doMoreIfs(checkReqList, 1);
				// No result list at all ends the request: control falls through to the return
				// below without calling the chain or writing a body.
				if(null == checkResults || null == checkResults.getCommonIfsResults() || checkResults.getCommonIfsResults().size() <= 0){
					//没有任何结果时请求不再继续
				}else{
					CommonIfsResult checkResult = checkResults.getCommonIfsResults().get(0);	
					// An empty first result, or a first biz entry with no rows, means the check
					// raised nothing, so the request continues.
					if(null == checkResult || null == checkResult.getBizResults() || checkResult.getBizResults().size() <= 0){
						chain.doFilter(request, response);
						return ;
					}else{
						CommonResult bizResult = checkResult.getBizResults().get(0);
						List dataList =  bizResult.getDataList();
						if(null == dataList || dataList.size() <= 0){
							chain.doFilter(request, response);
							return ;
						}else{
							// Only the first row is used; it becomes the JSON body and the request
							// never reaches its target.
							Map<String,String> checkInfo = (Map)dataList.get(0);
							//校验服务返回数据时请求不再继续，返回校验信息
							res.setCharacterEncoding("utf-8");
							res.setContentType("text/json;charset=UTF-8");
							res.getWriter().print(JsonUtil.map2Json(checkInfo));
						}
					}
				}
				return ;
			}
			chain.doFilter(request, response);
			return ;
		}
		chain.doFilter(request, response);
	}

	
	public void init(FilterConfig filterConfig) throws ServletException {
		ServletContext sc = filterConfig.getServletContext();
		// The root Spring context must already be in the servlet context when this filter
		// initialises, because the bean commonMutipleIfs is fetched from it right away.
		WebApplicationContext wac = (WebApplicationContext) sc
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		//获取服务调用控件
		mutipleIfs = (CommonMutipleIfs) wac.getBean("commonMutipleIfs");
		//获取权限校验服务码
		checkSerCode = filterConfig.getInitParameter("checkifs");
		sDirectControl = filterConfig.getInitParameter("direct-control");
	}

}

/*
 * Servlet filter that lets a request reach its target only if its path is directly allowed, its
 * session is marked logged in, or its last path segment is allowed without login. Checks run in
 * that order and the first match passes the request down the chain. Anything else gets a fixed
 * JSON session-expired message and never reaches the chain.
 */
package com.torveVan.frame.web.filter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionFilter implements Filter 
{
		
	/** LOG */
	private static final Log log = LogFactory.getLog(SessionFilter.class);
	
	private String sLoginControl = "";//不需要登陆的正则表达式
	private String sDirectControl = "";//直接控制正则表达式
	
	public void init(FilterConfig config) throws ServletException 
	{
		//得到不需要登陆的正则表达式
		sLoginControl = config.getInitParameter("login-control");
		sDirectControl = config.getInitParameter("direct-control");
	}
	
	public void destroy() 
	{
	}

	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException, ServletException 
	{
		HttpServletRequest req = (HttpServletRequest) request;
		// For URI /app/user/list.do with context path /app, shortURI is /user/list.do.
		String sURI = req.getRequestURI().toString();
		//获取网站部署路径(项目名称)
		String contextPath = req.getContextPath(); 
		//获取项目之后的URL串
        String shortURI = sURI.substring(contextPath.length()).trim();
        if(shortURI.equals("/")) {
        	chain.doFilter(request, response);
			return ;
        }
        
        //-----------------直接访问(不需要过滤的入口)---------------------
        //从配置文件中获得直接访问的正则表达式
		Pattern p =  Pattern.compile(sDirectControl);
		Matcher m = p.matcher(shortURI);
		//先过直接访问的！
		if (m.find()) 
		{			
			// Exceptions thrown further down the chain for directly allowed paths are printed and
			// swallowed here, not passed on to the container.
			try 
			{ 
			   chain.doFilter(request, response);
			} catch (Exception e) 
			{
			   e.printStackTrace();
			} 
			return ;
		}  
		
		String sShortURI = shortURI;
		    //取的更小的路径
		int idx = shortURI.lastIndexOf("/");
		if(idx != -1) 
		{
				   sShortURI = shortURI.substring(idx+1);
		}
		
		//---------------------需要检查是否登陆----------------------
		HttpSession session = req.getSession(false);
		String loginFlag = "";
		// getSession(false) never creates a session. A missing flag gives the string "null"
		// through String.valueOf, which does not equal "true".
		if(session != null){
			loginFlag = String.valueOf(session.getAttribute("SESS_LOGIN_FLAG"));
		}
		
		if("true".equals(loginFlag))
		{	
			 // Refreshes REQ_TIME in the session's user map on each logged-in request; the map is
			 // changed in place.
			 Map<String,String> userInfo = (Map)session.getAttribute("USER_INFO");
			 if(userInfo != null){
				userInfo.put("REQ_TIME", String.valueOf(System.currentTimeMillis()));
			 }
			 chain.doFilter(request, response);
			 return ;
		}
		
		//从配置文件中获得不需要登陆的正则表达式
		Pattern p1 =  Pattern.compile(sLoginControl);
		Matcher m1 = p1.matcher(sShortURI);
		
		// Unlike the direct-control check, this regex is tested against the last segment only, and
		// with find().
		if (m1.find()) 
		{
			  chain.doFilter(request, response);
			  return ;
		}  
		
		log.debug("【FILTER】:用户请求会话非法!");
		
		//返回会话失效信息
		String retJson = "{\"RESPONSE\":[{\"RESPONSE_HDR\":{\"MSG_CODE\":\"SESSION过期或是不存在\",\"MSG_TEXT\":\"长时间未操作系统，请重新登录！\",\"RESULT_NUM\":\"0\"},\"RESPONSE_DATA\":[]}]}"; 

		response.setCharacterEncoding("utf-8");
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print(retJson);
		log.debug("【FILTER】:会话过滤器返回..." + retJson);
		out.flush();
		out.close();
	}
		
}

/*
 * Maps an email address to a mail web host string. It looks up the text after the first '@' in a
 * fixed table of exact matches. When nothing matches it falls back to "mail." plus that text, and
 * a null address yields "/".
 */
package com.torveVan.frame.util;

public class MailServerUtil{
	public static String getMailServer(String email){
		 // Returned only when email is null.
		 String mailUrl="/";
		 if(null!=email){
		           mailUrl=email.toLowerCase();
			       // The domain is everything after the first '@': indexOf gives its position and
			       // +1 skips it. With no '@', indexOf returns -1, so the start is 0 and the whole
			       // string becomes the domain. It is taken from email as given, not from the
			       // lower-cased copy, so the matches below are case-sensitive and an upper-case
			       // domain falls through to the last branch.
			       String domain=email.substring(email.indexOf("@")+1);
			       if("163.com".equals(domain)){
			    	   mailUrl="mail.163.com";
			       }else if("vip.163.com".equals(domain)){
				    	   mailUrl="vip.163.com";
			       }else if("sina.com".equals(domain)){
				    	   mailUrl="mail.sina.com.cn";
			       }else if("sina.cn".equals(domain)){
				    	   mailUrl="mail.sina.com.cn";
			       }else if("vip.sina.com".equals(domain)){
				    	   mailUrl="vip.sina.com.cn";
			       }else if("2008.sina.com".equals(domain)){
				    	   mailUrl="mail.2008.sina.com.cn";
			       }else if("sohu.com".equals(domain)){
				    	   mailUrl="mail.sohu.com";
			       }else if("vip.sohu.com".equals(domain)){
				    	   mailUrl="vip.sohu.com";
			       }else if("tom.com".equals(domain)){
				    	   mailUrl="mail.tom.com";
			       }else if("vip.tom.com".equals(domain)){
				    	   mailUrl="vip.tom.com";
			       }else if("sogou.com".equals(domain)){
				    	   mailUrl="mail.sogou.com";
			       }else if("126.com".equals(domain)){
				    	   mailUrl="www.126.com";
			       }else if("vip.126.com".equals(domain)){
				    	   mailUrl="vip.126.com";
			       }else if("139.com".equals(domain)){
				    	   mailUrl="mail.10086.cn";
			       }else if("gmail.com".equals(domain)){
				    	   mailUrl="www.gmail.com";
			       }else if("hotmail.com".equals(domain)){
				    	   mailUrl="login.live.com";
			       }else if("189.cn".equals(domain)){
				    	   // Unlike the other entries, this value carries a path after the host,
				    	   // ending in "/".
				    	   mailUrl="webmail2.189.cn/webmail/";
			       }else if("qq.com".equals(domain)){
				    	   mailUrl="mail.qq.com";
			       }else if("yahoo.com".equals(domain)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("yahoo.cn".equals(domain)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("yahoo.com.cn".equals(domain)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("21cn.com".equals(domain)){
				    	   mailUrl="mail.21cn.com";
			       }else if("eyou.com".equals(domain)){
				    	   mailUrl="www.eyou.com";
			       }else if("188.com".equals(domain)){
				    	   mailUrl="www.188.com";
			       }else if("yeah.net".equals(domain)){
				    	   mailUrl="www.yeah.net";
			       }else if("foxmail.com".equals(domain)){
				    	   mailUrl="foxmail.com";
			       }else if("wo.com.cn".equals(domain)){
				    	   mailUrl="mail.wo.com.cn";
			       }else if("263.net".equals(domain)){
				    	   mailUrl="www.263.net";
			       }else if("x263.net".equals(domain)){
				    	   mailUrl="www.263.net";
			       }else if("263.net.cn".equals(domain)){
				    	   mailUrl="www.263.net";
			       }else{
		    	   mailUrl="mail."+email.substring(email.indexOf("@")+1);
			   }
		  }
		 return mailUrl;
	}
}

package com.torveVan.frame.util;

public class MailServerUtil{
	public static String getMailServer(String email){
		 String mailUrl="/";
		 if(null!=email){
		           mailUrl=email.toLowerCase();
			       String email_array=email.substring(email.indexOf("@")+1);
			       if("163.com".equals(email_array)){
			    	   mailUrl="mail.163.com";
			       }else if("vip.163.com".equals(email_array)){
				    	   mailUrl="vip.163.com";
			       }else if("sina.com".equals(email_array)){
				    	   mailUrl="mail.sina.com.cn";
			       }else if("sina.cn".equals(email_array)){
				    	   mailUrl="mail.sina.com.cn";
			       }else if("vip.sina.com".equals(email_array)){
				    	   mailUrl="vip.sina.com.cn";
			       }else if("2008.sina.com".equals(email_array)){
				    	   mailUrl="mail.2008.sina.com.cn";
			       }else if("sohu.com".equals(email_array)){
				    	   mailUrl="mail.sohu.com";
			       }else if("vip.sohu.com".equals(email_array)){
				    	   mailUrl="vip.sohu.com";
			       }else if("tom.com".equals(email_array)){
				    	   mailUrl="mail.tom.com";
			       }else if("vip.tom.com".equals(email_array)){
				    	   mailUrl="vip.tom.com";
			       }else if("sogou.com".equals(email_array)){
				    	   mailUrl="mail.sogou.com";
			       }else if("126.com".equals(email_array)){
				    	   mailUrl="www.126.com";
			       }else if("vip.126.com".equals(email_array)){
				    	   mailUrl="vip.126.com";
			       }else if("139.com".equals(email_array)){
				    	   mailUrl="mail.10086.cn";
			       }else if("gmail.com".equals(email_array)){
				    	   mailUrl="www.gmail.com";
			       }else if("hotmail.com".equals(email_array)){
				    	   mailUrl="login.live.com";
			       }else if("189.cn".equals(email_array)){
				    	   mailUrl="webmail2.189.cn/webmail/";
			       }else if("qq.com".equals(email_array)){
				    	   mailUrl="mail.qq.com";
			       }else if("yahoo.com".equals(email_array)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("yahoo.cn".equals(email_array)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("yahoo.com.cn".equals(email_array)){
				    	   mailUrl="mail.cn.yahoo.com";
			       }else if("21cn.com".equals(email_array)){
				    	   mailUrl="mail.21cn.com";
			       }else if("eyou.com".equals(email_array)){
				    	   mailUrl="www.eyou.com";
			       }else if("188.com".equals(email_array)){
				    	   mailUrl="www.188.com";
			       }else if("yeah.net".equals(email_array)){
				    	   mailUrl="www.yeah.net";
			       }else if("foxmail.com".equals(email_array)){
				    	   mailUrl="foxmail.com";
			       }else if("wo.com.cn".equals(email_array)){
				    	   mailUrl="mail.wo.com.cn";
			       }else if("263.net".equals(email_array)){
				    	   mailUrl="www.263.net";
			       }else if("x263.net".equals(email_array)){
				    	   mailUrl="www.263.net";
			       }else if("263.net.cn".equals(email_array)){
				    	   mailUrl="www.263.net";
			       }else{
		    	   mailUrl="mail."+email.substring(email.indexOf("@")+1);
			   }
		  }
		 return mailUrl;
	}
}

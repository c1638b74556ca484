/*
 * Ties the socket server's life to the web application's: on startup it creates and starts the
 * server thread, and on shutdown it stops it.
 */
package com.torveVan.frame.printsocket.service;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * socket 启动类
 */
public class SocketServiceLoader implements ServletContextListener{
	Logger log = LoggerFactory.getLogger(getClass());
	
	private PrinterSocketService printerSocketService;
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		//关闭程序,结束线程
		if(null != printerSocketService && !printerSocketService.isInterrupted()){
			log.debug("--------------- 结束线程 -----------------------");
			// The listening socket is closed before interrupting, because run blocks in accept,
			// which a close ends and an interrupt alone does not.
			printerSocketService.closeSocketServer();
			printerSocketService.interrupt();
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		//启动socket服务
		ServletContext servletContext = event.getServletContext();
		
		//线程
		if(null == printerSocketService){
			// Passing null makes the constructor open a listening socket on the socketPort init
			// parameter.
			printerSocketService = new PrinterSocketService(null,servletContext);
			log.debug("--------------- 启动线程 -----------------------");
			printerSocketService.start();
		}
		
	}
	
	}

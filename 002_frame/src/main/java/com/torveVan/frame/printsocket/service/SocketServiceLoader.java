package com.torveVan.frame.printsocket.service;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * socket 启动类
 */
public class SocketServiceLoader implements ServletContextListener{

	private PrinterSocketService printerSocketService;
	
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		if (this.printerSocketService != null && !this.printerSocketService.isInterrupted()) {
			this.printerSocketService.closeSocketServer();
			this.printerSocketService.interrupt();
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext servletContext = event.getServletContext();
		if (this.printerSocketService == null) {
			this.printerSocketService = new PrinterSocketService(null, servletContext);
			this.printerSocketService.start();
		}
	}

}

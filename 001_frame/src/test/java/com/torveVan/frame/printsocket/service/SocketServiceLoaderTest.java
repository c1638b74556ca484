package com.torveVan.frame.printsocket.service;

import java.net.ConnectException;
import java.net.Socket;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class SocketServiceLoaderTest {

	@Test(expected = ConnectException.class)
	public void contextDestroyedClosesThePrinterServer() throws Exception {
		// below the ephemeral range, so the last connect cannot meet itself on a closed port
		int port = 9109;
		MockServletContext context = new MockServletContext();
		context.addInitParameter("socketPort", String.valueOf(port));
		SocketServiceLoader loader = new SocketServiceLoader();
		loader.contextInitialized(new ServletContextEvent(context));
		new Socket("127.0.0.1", port).close();

		loader.contextDestroyed(new ServletContextEvent(context));
		Thread.sleep(500); // the port is let go once the accepting thread has woken up
		new Socket("127.0.0.1", port).close();
	}
}

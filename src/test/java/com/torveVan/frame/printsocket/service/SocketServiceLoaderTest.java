package com.torveVan.frame.printsocket.service;

import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.Socket;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class SocketServiceLoaderTest {

	@Test
	public void contextDestroyedClosesThePrinterServer() throws Exception {
		// below the ephemeral range, so the last connect cannot meet itself on a closed port
		int port = 9109;
		MockServletContext context = new MockServletContext();
		context.addInitParameter("socketPort", String.valueOf(port));
		SocketServiceLoader loader = new SocketServiceLoader();
		loader.contextInitialized(new ServletContextEvent(context));
		new Socket("127.0.0.1", port).close(); // open: a refusal here fails the test

		loader.contextDestroyed(new ServletContextEvent(context));
		Thread.sleep(500); // the port is let go once the accepting thread has woken up
		try {
			new Socket("127.0.0.1", port).close();
			fail("the printer server still accepts connections");
		} catch (ConnectException closed) {
			// refused: the server is closed
		}
	}
}

/*
 * Tests PrinterSocketService.runServer on a server socket bound to a free loopback port.
 * runServerFor runs runServer on a pool thread and connects from a chosen local address. When that
 * address equals ip, it reads the line runServer writes; otherwise it reads nothing. Both ways,
 * shutting the client's output ends the exchange, and runServer must return within five seconds.
 */
package com.torveVan.frame.printsocket.service;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PrinterSocketServiceTest {

	/** Starts runServer(ip, content) on a free port and connects to it from the address from. */
	private static String runServerFor(String ip, String from) throws Exception {
		final PrinterSocketService service = new PrinterSocketService();
		// Port 0 lets the system pick a free port, and the backlog is 1 because only one client
		// connects.
		service.serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try {
			Future<?> served = pool.submit(() -> {
				service.runServer(ip, "TICKET 7");
				return null;
			});
			try (Socket printer = new Socket(InetAddress.getByName("127.0.0.1"), service.serverSocket.getLocalPort(),
					InetAddress.getByName(from), 0)) {
				printer.setSoTimeout(5000);
				// Reads only when addresses match. In the other case no line is written, and a
				// read would wait until the five-second timeout.
				String got = ip.equals(from) ? new BufferedReader(new InputStreamReader(printer.getInputStream())).readLine() : null;
				printer.shutdownOutput(); // the printer is done: runServer returns
				// get rethrows an exception from runServer, and throws a TimeoutException if
				// runServer has not returned after five seconds.
				served.get(5, TimeUnit.SECONDS);
				return got;
			}
		} finally {
			// Interrupts runServer if it is still running, then closes the server socket so the
			// port is released.
			pool.shutdownNow();
			service.serverSocket.close();
		}
	}

	@Test
	public void runServerWritesToTheClientOfTheGivenAddress() throws Exception {
		assertEquals("TICKET 7", runServerFor("127.0.0.1", "127.0.0.1"));
	}

	@Test
	public void runServerReturnsWhenAnotherClientConnects() throws Exception {
		assertEquals(null, runServerFor("127.0.0.1", "127.0.0.2"));
	}
}

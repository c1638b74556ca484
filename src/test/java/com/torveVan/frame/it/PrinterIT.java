/*
 * Plays a network printer against the running program. print reads the socket port from web.xml,
 * connects from a chosen local address, and calls printer.do asynchronously. It then reads the one
 * line the server pushes to the socket. The two tests show that the printer is chosen by the
 * requester's address, or by X-Forwarded-For when that header is set.
 */
package com.torveVan.frame.it;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PrinterIT {

	/** Connects a printer from the address from, posts dataList through web, and answers the line the printer gets. */
	private static String print(String from, WebSession web, String dataList) throws Exception {
		String webXml = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/web.xml")), StandardCharsets.UTF_8);
		// The socket port is the socketPort context parameter in web.xml, so a change there needs
		// no change here.
		Matcher port = Pattern.compile("socketPort</param-name>\\s*<param-value>(\\d+)").matcher(webXml);
		// find must succeed before group can be read; without a match, group throws.
		port.find();
		web.login("admin", "admin123");

		// Binding the local side to from with any port makes the server see the printer at that
		// address.
		try (Socket printer = new Socket(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port.group(1)), InetAddress.getByName(from), 0)) {
			Thread.sleep(500); // the server registers the client on its own thread
			// printer.do answers once the printer closes its side
			CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
				try {
					return web.post("/printer.do", "dataList", dataList);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// Waits at most 10 s for the line instead of blocking forever.
			printer.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(printer.getInputStream(), StandardCharsets.UTF_8));
			String got = in.readLine();
			// Closing first lets printer.do finish, so the get below returns.
			printer.close();
			answer.get();
			return got;
		}
	}

	@Test
	public void printerDoSendsDataListToThePrinterOfTheRequestersAddress() throws Exception {
		assertEquals("TICKET 42", print("127.0.0.1", new WebSession(), "TICKET 42"));
	}

	@Test
	public void printerDoBehindAProxySendsToThePrinterOfTheForwardedAddress() throws Exception {
		WebSession web = new WebSession();
		web.headers.put("X-Forwarded-For", "127.0.0.2");
		assertEquals("TICKET 43", print("127.0.0.2", web, "TICKET 43"));
	}
}

package com.torveVan.frame.it;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * A browser-like client of the started program: keeps the session cookie between requests.
 */
public class WebSession {

	public static final String BASE = System.getProperty("frame.url", "http://127.0.0.1:8080");

	/** The session cookie (name=value) the program last set. */
	String cookie;

	/** Further request headers sent with each request. */
	final Map<String, String> headers = new HashMap<String, String>();

	/** POSTs form fields (name, value, name, value ...) and answers the body. */
	public String post(String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return send(path, "application/x-www-form-urlencoded", form.toString());
	}

	/** POSTs a raw body. */
	public String send(String path, String contentType, String body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(BASE + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			con.setRequestProperty(header.getKey(), header.getValue());
		}
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		String setCookie = con.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie = setCookie.split(";")[0];
		}
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; in != null && (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Logs in through login.do and answers its JSON. */
	public JSONObject login(String user, String password) throws Exception {
		return JSONObject.fromObject(post("/login.do", "USE_CD", user, "PW", password, "IFS", "LOGIN", "reqType", "WEB"));
	}

	/** Sends one REQ_DATA (a JSON object) to common.do as reqStr and answers the whole JSON. */
	public JSONObject common(String reqData) throws Exception {
		return JSONObject.fromObject(post("/common.do", "reqStr", "{\"REQ\":[{\"REQ_HDR\":{},\"REQ_DATA\":" + reqData + "}]}"));
	}
}

/*
 * Sends HTTP requests with HttpURLConnection and turns the response stream into a string through
 * IOUtils.inputStream2String. doGet passes any IOException on to its caller, while doPost catches
 * every exception, prints it and returns null. Both disconnect in finally, only after the body has
 * been read.
 */
package com.zalriro.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {

	/**
	 * Returns the response body.
	 */
	public static String doGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return IOUtils.inputStream2String(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts params form-encoded in UTF-8 and returns the response body, or null on any failure.
	 */
	public static String doPost(List<NameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair param : params) {
				// The & goes before every pair except the first, so pairs a:1 and b:2 give
				// a=1&b=2, and an empty list posts an empty body.
				if (body.length() > 0) {
					body.append("&");
				}
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// getInputStream throws for an error status such as 404, so such a reply also ends in
			// null.
			return IOUtils.inputStream2String(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

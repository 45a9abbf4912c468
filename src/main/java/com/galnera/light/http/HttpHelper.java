package com.galnera.light.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// Fetches an address and returns its body as text
public class HttpHelper {
	//Content types a request can accept, each with its MIME type for the Accept header
	public enum ContentType {
		JSON("application/json");

		private final String mime;

		ContentType(String mime) {
			this.mime = mime;
		}
	}

	/**
	 * GETs the address and returns the body decoded as UTF-8. Any response code other than 200
	 * throws an IOException.
	 */
	public static CharSequence downloadViaHttp(String uri, ContentType type) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		InputStream in = null;
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Accept", type.mime);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Bad HTTP response: " + code);
			}
			in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder result = new StringBuilder();
			char[] buffer = new char[1024];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				result.append(buffer, 0, len);
			}
			return result;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
		}
	}
}

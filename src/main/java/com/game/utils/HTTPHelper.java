package com.game.utils;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP calls that read the whole answer into memory.
 */
public class HTTPHelper {

	/**
	 * 10 seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * @param headers request headers, or null
	 * @param data request body, or null for none
	 * @return the status code and the body (of the error answer too, empty if there is none)
	 */
	public static SimpleHTTPResult simpleInvoke(String method, String url, Map<String, String> headers, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (data != null) {
				// Must be set before getOutputStream. A non-null empty array still opens an output
				// stream.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			SimpleHTTPResult result = new SimpleHTTPResult();
			// Sends the request if it has not gone yet, and blocks until the status arrives.
			result.code = conn.getResponseCode();
			// Codes 400 and above are read from getErrorStream, because getInputStream throws for
			// them.
			InputStream in = result.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			// getErrorStream can return null when the answer has no body.
			if (in == null) {
				result.data = new byte[0];
			} else {
				try {
					// The whole body is read into memory.
					result.data = IOUtils.toByteArray(in);
				} finally {
					in.close();
				}
			}
			return result;
		} finally {
			// Runs even when reading or writing throws, so the connection is always released.
			conn.disconnect();
		}
	}

	public static class SimpleHTTPResult {
		public int code;
		public byte[] data;
	}
}

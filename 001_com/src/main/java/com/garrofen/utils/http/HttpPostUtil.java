/*
 * Sends a byte array as an octet-stream POST with the same timeouts as HttpGetUtil, then reads the
 * whole response into memory through HttpGetUtil.copy. null means failure, while a 200 with an
 * empty body gives an empty array.
 */
package com.garrofen.utils.http;

import com.garrofen.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP POST of raw bytes. Call off the main thread.
 */
public class HttpPostUtil {

	/**
	 * Posts body to url and returns the response body, or null on a network error or a status
	 * other than 200. The listener follows the download of the response.
	 */
	public static byte[] post(String url, byte[] body, ProgressListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpGetUtil.CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpGetUtil.READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length mode sends a Content-Length header and streams the body instead of
			// buffering it. body must not be null.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				// Closing the output before getResponseCode ends the request body, so the server
				// can answer.
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error("HttpPostUtil", "POST " + url + " status " + conn.getResponseCode());
				return null;
			}
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			// The listener sees only the download of the response, not the upload of body.
			HttpGetUtil.copy(conn.getInputStream(), response, conn.getContentLength(), listener);
			return response.toByteArray();
		} catch (IOException e) {
			Logger.error("HttpPostUtil", "POST " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

/*
 * Sends one POST per call on a new thread. The body is written, the status is read, and on 200 the
 * whole reply is decoded as UTF-8 text. One callback then gets either the text or the reason for
 * the failure. Nothing is shared between calls.
 */
package com.garrofen.report.model;

import com.garrofen.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request body to a URL on a worker thread and reports the reply to a callback (on that
 * thread).
 */
public class HttpClient {

	/**
	 * onSuccess gets the reply text; onFailure gets the HTTP status (Integer) or the exception.
	 */
	public interface HttpCallback {
		public void onSuccess(UrlRequest r, Object data);

		public void onFailure(UrlRequest r, Object data);
	}

	/**
	 * One POST: target URL, body and its content type.
	 */
	public static class UrlRequest {
		final String url;
		final String contentType;
		final byte[] body;

		public UrlRequest(String url, String contentType, byte[] body) {
			this.url = url;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/**
	 * Returns at once; the callback runs later on the new thread, not on the caller's thread.
	 */
	public void request(final UrlRequest r, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				boolean ok = false;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(r.url).openConnection();
					// Connect waits at most 15 s and read at most 30 s; a timeout throws and lands
					// in the catch as the exception result.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", r.contentType);
					OutputStream out = conn.getOutputStream();
					out.write(r.body);
					out.close();
					int status = conn.getResponseCode();
					// Only 200 counts as success; any other code, 204 included, goes to onFailure
					// as the Integer status.
					if (status == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream reply = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							reply.write(buf, 0, n);
						}
						in.close();
						result = reply.toString("UTF-8");
						ok = true;
					} else {
						result = Integer.valueOf(status);
					}
				} catch (Exception e) {
					Logger.error("HttpClient", "POST " + r.url + " failed: " + e);
					// Any exception, including a malformed url, becomes the failure result.
					result = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// A null callback means fire and forget: the reply is read and then dropped.
				if (callback != null) {
					if (ok) {
						callback.onSuccess(r, result);
					} else {
						callback.onFailure(r, result);
					}
				}
			}
		}).start();
	}
}

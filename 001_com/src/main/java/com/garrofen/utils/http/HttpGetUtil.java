/*
 * Runs blocking GET requests with HttpURLConnection, returning the body as text or saving it to a
 * file. open sets the shared timeouts, and copy streams a body in 8 KB chunks while reporting
 * progress; HttpPostUtil reuses both. Each request disconnects its connection in a finally block.
 */
package com.garrofen.utils.http;

import com.garrofen.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP GET: as text, or into a file. Call off the main thread.
 */
public class HttpGetUtil {

	private static final String TAG = "HttpGetUtil";
	/**
	 * In milliseconds: 15 seconds to connect and 30 seconds to wait for data. They are
	 * package-private so HttpPostUtil uses the same values.
	 */
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		return conn;
	}

	/**
	 * The response body as UTF-8 text, or null on a network error or a status other than 200.
	 */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			// Any status but 200 fails, including 204 and other 2xx codes. The second
			// getResponseCode in the log returns the stored status without a new request.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "GET " + url + " status " + conn.getResponseCode());
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out, -1, null);
			// Decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.error(TAG, "GET " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean downloadFile(String url, String path) {
		return download(url, path, null);
	}

	/**
	 * Saves the response body to path (parents created, an existing file replaced). A partly
	 * written file is deleted on failure.
	 */
	public static boolean download(String url, String path, ProgressListener listener) {
		HttpURLConnection conn = null;
		File file = new File(path);
		try {
			conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "download " + url + " status " + conn.getResponseCode());
				return false;
			}
			File parent = file.getParentFile();
			if (parent != null) {
				// The result of mkdirs is not checked; if the directory cannot be made,
				// FileOutputStream throws and the catch handles it.
				parent.mkdirs();
			}
			// FileOutputStream truncates an existing file, so a download replaces it.
			OutputStream out = new FileOutputStream(file);
			try {
				// getContentLength is -1 when the server sends no length, which makes copy report
				// progress only once, at the end.
				copy(conn.getInputStream(), out, conn.getContentLength(), listener);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "download " + url + " failed: " + e);
			// Removes the partly written file so it is not taken for a finished download.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies in to out and closes in. Progress is reported against total when the length is
	 * known, and once at the end otherwise.
	 */
	static void copy(InputStream in, OutputStream out, int total, ProgressListener listener)
			throws IOException {
		try {
			byte[] buf = new byte[8192];
			int done = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				// Example with total 20000 and full reads: progress comes as (20000, 8192),
				// (20000, 16384), then (20000, 20000).
				if (listener != null && total > 0) {
					listener.onProgress(total, done);
				}
			}
			// With no known length, one call reports (done, done); an empty body reports nothing.
			if (listener != null && total <= 0 && done > 0) {
				listener.onProgress(done, done);
			}
		} finally {
			// Only in is closed; out stays open and belongs to the caller.
			in.close();
		}
	}
}

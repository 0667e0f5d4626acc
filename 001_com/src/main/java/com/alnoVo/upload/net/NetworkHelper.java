/*
 * Each send starts a new Thread that calls post and then hands the result to the callback on that
 * thread. post opens one HttpURLConnection and writes the body with a fixed length. It reads the
 * whole reply into memory, but only for status 200. Both asynchronous variants share post; the
 * delayed sendAsync only sleeps first. There is no queue and no retry.
 */
package com.alnoVo.upload.net;

import android.util.Log;

import com.alnoVo.net.request.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a request body (a serialized protobuf, sent as it is) on a worker thread and hands the reply
 * bytes to the callback on that thread. A failed request gives null.
 */
public class NetworkHelper {
    private static final String TAG = "NetworkHelper";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each wait gives up after
     * 20 s.
     */
    private static final int TIMEOUT = 20000;

    public static void sendAsync(String url, byte[] data, ResponseCallback callback) {
        sendAsync(url, data, callback, 0);
    }

    /**
     * Same as sendAsync, but the request is sent after delayMillis.
     */
    public static void sendAsync(final String url, final byte[] data, final ResponseCallback callback,
            final int delayMillis) {
        new Thread() {
            @Override
            public void run() {
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        // An interrupted delay drops the request, and the callback is never
                        // called.
                        return;
                    }
                }
                byte[] reply = post(url, data);
                if (callback != null) {
                    // a failure is reported as onSuccess(null) only
                    callback.onSuccess(reply);
                }
            }
        }.start();
    }

    public static void sendAsyncRaw(final String url, final byte[] data, final DataCallback callback) {
        new Thread() {
            @Override
            public void run() {
                byte[] reply = post(url, data);
                if (callback != null) {
                    callback.onResponse(reply);
                }
            }
        }.start();
    }

    /**
     * Synchronous POST; returns the reply body, or null on any failure.
     */
    public static byte[] post(String url, byte[] data) {
        // A null URL or body returns null at once, before any connection is opened.
        if (url == null || data == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length streaming sends a Content-Length of data.length. HttpURLConnection
            // throws if a different number of bytes is then written.
            connection.setFixedLengthStreamingMode(data.length);

            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as failure, and the
            // body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " HTTP " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until end of stream, holding the whole reply in memory.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            return reply.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, url + " " + e);
            return null;
        } finally {
            // disconnect runs on every path once a connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

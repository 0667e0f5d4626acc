/*
 * Runs one encrypted POST on a new thread per call and hands the reply bytes to callback on that
 * same thread. The reply is null when HttpManager fails, and callback must not be null.
 */
package com.veltevio.sdk.group.net.http;

import java.util.concurrent.ExecutorService;

public class AsyncHttpSender {
    private static ExecutorService executor = null;

    public static void send(String url, byte[] data, ResponseCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                byte[] rets = HttpManager.postWithDefaultKey(url, data);
                callback.onResponse(rets);
            }
        };
        thread.start();
    }
}

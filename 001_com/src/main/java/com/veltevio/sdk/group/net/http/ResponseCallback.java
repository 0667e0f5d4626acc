/*
 * Receives a request's reply bytes; AsyncHttpSender passes null on failure.
 */
package com.veltevio.sdk.group.net.http;

public interface ResponseCallback {
    void onResponse(byte[] response);
}

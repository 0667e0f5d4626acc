/*
 * Single-method callback run on NetworkHelper's worker thread; null data means the request failed.
 */
package com.alnoVo.upload.net;

/**
 * Reply of NetworkHelper.sendAsyncRaw: the reply bytes, or null when the request failed.
 */
public interface DataCallback {
    void onResponse(byte[] data);
}

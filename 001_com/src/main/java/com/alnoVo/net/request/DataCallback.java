/*
 * At most one method runs per request: onSuccess when data decoded, otherwise onFailure.
 */
package com.alnoVo.net.request;

/**
 * Reply of RequestSender.send, delivered on the main thread.
 */
public interface DataCallback {
    void onSuccess(DataResult result);

    void onFailure(DataResult result);
}

/*
 * Callers must treat a null array passed to onSuccess as a failed request, because NetworkHelper
 * reports every error that way.
 */
package com.alnoVo.net.request;

import com.alnoVo.upload.net.VoidResult;

/**
 * Reply of NetworkHelper.sendAsync. onSuccess gets the reply bytes, or null when the request failed
 * (no connection, timeout, HTTP status other than 200); NetworkHelper never calls onFailure.
 */
public interface ResponseCallback {
    void onSuccess(byte[] data);

    void onFailure(VoidResult result);
}

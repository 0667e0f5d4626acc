/*
 * Callers branch on which method fires, and within onFailure on the code, since server and local
 * failures share it.
 */
package com.garrofen.view.common.callback;

/**
 * Result of a request: the server's result code with the decoded reply, a failure code (server
 * result, -257 undecodable reply, -258 server error, 1002 not logged in), or no reply at all.
 */
public interface ResultCallback {
    void onSuccess(int code, Object data);

    void onFailure(int code, Object data);

    /** No reply: no network, timeout or an empty body. */
    void onNetError();
}

/*
 * Receives JsBridge calls unprocessed when the bridge has no Handler.
 */
package com.alnoVo.DanMuKu.Tool;

public interface JsCallback {
    void onJsCall(final String action,final String params,final String callExpr);
}

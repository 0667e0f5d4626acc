/*
 * Callbacks for the start, progress percentage and failure code of an action.
 */
package com.veltevio.sdk.group.net.http;

public interface ActionListener {
    void onStart();

    void onProgress(int percentage, Object o);

    void onFailure(int errCode, Object o);
}

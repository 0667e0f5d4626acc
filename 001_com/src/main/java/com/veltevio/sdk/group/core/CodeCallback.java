/*
 * Receives one integer result; fetchData passes the GroupResult count on the main thread.
 */
package com.veltevio.sdk.group.core;

public interface CodeCallback {
    void onResult(int code);
}

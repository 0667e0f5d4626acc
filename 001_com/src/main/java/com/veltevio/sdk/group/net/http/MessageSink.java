/*
 * Receives info and debug messages as variable-length lists of objects.
 */
package com.veltevio.sdk.group.net.http;

public interface MessageSink {
    void onInfo(Object... msg);

    void onDebug(Object... msg);
}

/*
 * Receives each network check from PollingTask, once a second while polling.
 */
package com.alnoVo.DanMuKu.Tool;

public interface StatusCallback {
    void onStatusChanged(boolean isConnected);
}

/*
 * SpeedManager calls these methods on its worker thread, so implementations that touch views must
 * move to the UI thread.
 */
package com.alnoVo.speed;

/**
 * Told by SpeedManager about the speed tool. Connection codes: 1001 connected, 1002 connecting,
 * 1003 connect failed, 1004 closed. Speed codes: 101 speeding started, 102/103 answered,
 * 1001 speeding ended.
 */
public interface SpeedEventListener {

    void onSpeedEvent(int code);

    void onConnectionEvent(int code);
}

/*
 * Holds one listener and a worker thread that is created on first use. Each call to connect posts
 * a task to that thread. The task reads the listener current at that moment and reports 1002, then
 * 1003, in that order.
 */
package com.alnoVo.speed;

import android.os.Handler;
import android.os.HandlerThread;

import com.garrofen.utils.log.Logger;

/**
 * Link to the game speed tool (plugin 901) that runs inside the game. The tool's wire protocol is
 * not part of this project, so a connect attempt reports "connecting" and then "connect failed",
 * and the speed features stay off (SpeedTestManager.isAvailable() is false).
 */
public class SpeedManager {

    private static final String TAG = "SpeedManager";

    private static SpeedManager instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized SpeedManager getInstance() {
        if (instance == null) {
            instance = new SpeedManager();
        }
        return instance;
    }

    private SpeedEventListener listener;
    private Handler worker;

    private SpeedManager() {
    }

    public void setListener(SpeedEventListener listener) {
        this.listener = listener;
    }

    /**
     * Tries to reach the speed tool, waiting at most timeoutMs; the result goes to the listener
     * on a worker thread.
     */
    public void connect(final int timeoutMs) {
        // The worker thread is created on the first connect and reused for every later one.
        // Nothing in this class ever quits it.
        if (worker == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once, when the task runs. A listener set after connect but
                // before the task executes still receives the codes, and a null listener drops
                // them.
                SpeedEventListener l = listener;
                if (l == null) {
                    return;
                }
                l.onConnectionEvent(1002);
                Logger.debug(TAG, "speed tool not reachable (timeout " + timeoutMs + ")");
                l.onConnectionEvent(1003);
            }
        });
    }
}

/*
 * Holds one shared background thread that, while polling is on, reports network availability to a
 * StatusCallback about once a second through PollingTask.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;

public class PollingController {

    private static PollingController instance;

    public static PollingController getInstance(Context context) {
        if (instance == null) {
            synchronized (PollingController.class) {
                if (instance == null) {
                    instance = new PollingController(context);
                }
            }
        }
        return instance;
    }

    protected Context context;

    protected PollingController(Context context) {
        this.context = context;
    }

    StatusCallback listener;
    volatile boolean polling;
    private Thread pollThread;

    private void createThread() {
        pollThread = new Thread(new PollingTask(this));
    }

    /**
     * A null callback keeps the previous listener; the thread is created and started only on the
     * first call, and later calls just turn polling back on.
     */
    public void start(StatusCallback cb) {
        if (cb != null) {
            listener = cb;
        }

        if (pollThread == null) {
            createThread();
            pollThread.start();
        }
        polling = true;
    }

    /**
     * Clears the flag only; the thread keeps running, and the next start resumes reports.
     */
    public void stop() {
        polling = false;
    }
}

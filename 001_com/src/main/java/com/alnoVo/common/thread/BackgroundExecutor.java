/*
 * Wraps one lazily created cached thread pool: each task starts at once on an idle or new thread,
 * with no thread cap, and idle threads are reclaimed after a while.
 */
package com.alnoVo.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for work that must stay off the main thread.
 */
public class BackgroundExecutor {

    private static BackgroundExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    private BackgroundExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

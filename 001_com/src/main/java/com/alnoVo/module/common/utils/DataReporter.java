/*
 * Process-wide singleton that hands analytics events to a small thread pool, so the reflection
 * lookup and reporting in the runnables run off the caller's thread. All three public methods end
 * in executor.execute; the params form builds a map and goes through the map form.
 */
package com.alnoVo.module.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataReporter {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DataReporter instance;

    private BlockingDeque taskQueue;

    private ThreadFactory threadFactory;

    private ThreadPoolExecutor executor;

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private DataReporter() {
        taskQueue = new LinkedBlockingDeque();
        threadFactory = new ReportThreadFactory(this);
        // Three core threads, five at most, with idle extras timing out after 120 seconds; tasks
        // wait in the unbounded deque rather than starting threads past the three core ones.
        executor = new ThreadPoolExecutor(3, 5, 120, keepAliveUnit, taskQueue, threadFactory);
    }

    public static DataReporter getInstance() {
        if (instance == null) {
            synchronized (DataReporter.class) {
                if (instance == null) {
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(String name) {
        executor.execute(new ReportEventRunnable(this, name));
    }

    public void reportEventWithMap(String eventId, Map map) {
        executor.execute(new ReportEventWithParamsRunnable(this, eventId,
                map instanceof LinkedHashMap ? (LinkedHashMap) map : new LinkedHashMap(map)));
    }

    /**
     * params are key/value pairs; an odd or empty list reports nothing.
     */
    public void reportEventWithParams(String eventId, Object... params) {
        if (params.length <= 0 || params.length % 2 != 0) {
            return;
        }
        LinkedHashMap map = new LinkedHashMap();
        int size = params.length / 2;
        // Example: ("a", 1, "b", null) gives {a="1", b=""}; a null key drops its pair, and a
        // repeated key keeps its first slot with the last value.
        for (int i = 0; i < size; i++) {
            Object key = params[i * 2];
            Object value = params[i * 2 + 1];
            if (key != null) {
                map.put(key.toString(), value == null ? "" : value.toString());
            }
        }
        reportEventWithMap(eventId, map);
    }

}

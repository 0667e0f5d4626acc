/*
 * Names pool threads DATAREPORT_THREAD_ followed by a count from 0, so report workers can be told
 * apart in thread dumps.
 */
package com.alnoVo.module.common.utils;

import java.util.concurrent.ThreadFactory;

class ReportThreadFactory implements ThreadFactory {

    final DataReporter owner;
    private int threadCount;

    ReportThreadFactory(DataReporter reporter) {
        this.owner = reporter;
        threadCount = 0;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "DATAREPORT_THREAD_" + threadCount++);
    }
}

/*
 * Queues one task on the shared TaskExecutor that makes sure the exception check directory from
 * StoragePaths exists. Start-up does not wait for the disk.
 */
package com.garrofen.utils;

import com.garrofen.cloudconfig.StoragePaths;

import java.io.File;

/**
 * Start-up work that can wait: prepares the library's storage directories on a background thread
 * once the application has started. Loading StoragePaths creates the log directory; the exception
 * check directory is created here.
 */
public class DeferredInit {

	public static void init() {
		TaskExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The first use of StoragePaths on this thread may run its static setup, so
					// that setup also moves off the start-up path.
					File dir = new File(StoragePaths.exceptionCheckDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
}

/*
 * Hands every caller the same cached thread pool, created on the first call; the method is
 * synchronized so two concurrent first calls cannot each create a pool.
 */
package com.garrofen.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs.
 */
public class TaskExecutor {

	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
}

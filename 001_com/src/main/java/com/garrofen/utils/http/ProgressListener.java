/*
 * Callback interface that reports progress as current units done out of max, with optional extra
 * values.
 */
package com.garrofen.utils.http;

/**
 * Transfer progress: current of max units done.
 */
public interface ProgressListener {

	void onProgress(int max, int current, Object... objects);
}

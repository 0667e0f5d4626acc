/*
 * Forwards to android.util.Log, passing messages through String.valueOf so that a null message
 * reaches Log as the text "null".
 */
package com.zenvania.utils;

import android.util.Log;

/**
 * Log output of the engine UI.
 */
public final class LogTool {

	private LogTool() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, Throwable tr) {
		Log.w(tag, tr);
	}
}

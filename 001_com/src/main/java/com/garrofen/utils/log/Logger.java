/*
 * Static logging facade. Every public method ends in print, which swaps a null tag for "" and a
 * null message for "null" and then hands the line to the current LogTool. The debug and info
 * variants test the global flag on every call; error variants skip the test. The LogTool is shared
 * static state that setLogTool replaces, and it affects all later lines from every caller.
 */
package com.garrofen.utils.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * App-wide log helper over android.util.Log. Debug and info lines print only while debugEnabled is
 * set, except d; errors always print. The output goes through a replaceable LogTool.
 */
public class Logger {

	/**
	 * Where log lines end up.
	 */
	public interface LogTool {
		void println(int priority, String tag, String msg);
	}

	/**
	 * Writes to logcat under the caller's tag.
	 */
	private static final LogTool defaultLogTool = new LogTool() {
		@Override
		public void println(int priority, String tag, String msg) {
			Log.println(priority, tag, msg);
		}
	};

	/**
	 * Used once the script engine is loaded: all lines go under the engine's tag, the caller's tag
	 * leads the message, so app and engine logs read as one stream.
	 */
	public static final LogTool engineLogTool = new LogTool() {
		@Override
		public void println(int priority, String tag, String msg) {
			Log.println(priority, ENGINE_TAG, tag + ": " + msg);
		}
	};

	/**
	 * engineLogTool reads this only when it prints. Being a compile-time constant, it works even
	 * though it is declared below that field.
	 */
	private static final String ENGINE_TAG = "TEngine";

	/**
	 * Public, mutable and read on each call, so a change applies to the very next log line.
	 */
	public static boolean debugEnabled = true;

	private static LogTool logTool = defaultLogTool;

	public static void setLogTool(LogTool tool) {
		// Passing null restores logcat output instead of leaving print with no target.
		logTool = tool != null ? tool : defaultLogTool;
	}

	private static void print(int priority, String tag, String msg) {
		logTool.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			print(Log.DEBUG, tag, msg);
		}
	}

	/** Like Log.d: printed whatever debugEnabled says (the app logs with it right after switching debug off). */
	public static void d(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			print(Log.INFO, tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void error(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void error(String tag, Throwable tr) {
		// Logs the whole trace as one message; a null throwable logs an empty line.
		print(Log.ERROR, tag, getStackTrace(tr));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void logError(String tag, Throwable tr) {
		error(tag, tr);
	}

	public static void printException(String tag, Throwable tr) {
		error(tag, tr);
	}

	/**
	 * Returns the full printStackTrace text, including causes: a first line such as
	 * "java.io.IOException: msg" followed by tab-indented "at" frames.
	 */
	public static String getStackTrace(Throwable tr) {
		if (tr == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static String stackTraceOf(Throwable tr) {
		return getStackTrace(tr);
	}
}

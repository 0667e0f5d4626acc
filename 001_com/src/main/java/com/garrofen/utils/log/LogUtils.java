/*
 * Forwards to Logger.debug, so output is dropped whenever Logger.debugEnabled is false.
 */
package com.garrofen.utils.log;

/**
 * Short form of Logger.debug used by the chat request callbacks.
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}

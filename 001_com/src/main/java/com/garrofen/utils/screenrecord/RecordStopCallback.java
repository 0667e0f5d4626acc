/*
 * Both recorders call onFinished from their own stop thread, never from the caller's thread.
 */
package com.garrofen.utils.screenrecord;

/**
 * Called once a stopped recording's file is complete.
 */
public interface RecordStopCallback {
	void onFinished();
}

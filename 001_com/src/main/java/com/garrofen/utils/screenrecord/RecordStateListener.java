package com.garrofen.utils.screenrecord;

/**
 * State of a starting screen recording.
 */
public interface RecordStateListener {
	/** The recorder runs. */
	void onPrepared();

	/** The recorder could not start, or stopped by itself. */
	void onError();
}

/*
 * Forwards script UI broadcasts to a single ScriptRunnerListener through one shared receiver. The
 * instance is created lazily and kept until clearInstance, so every registration gets the same
 * object.
 */
package com.fenbevik.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The one receiver of the script UI broadcast (ScriptRunner.actionScriptUiAlt); it hands each
 * Intent to the ScriptRunnerListener it was made for.
 */
public class ScriptProcessReceiver extends BroadcastReceiver {

	/**
	 * Shared across callers; guarded by the class lock in getInstance and clearInstance.
	 */
	private static ScriptProcessReceiver instance;

	private final ScriptRunnerListener listener;

	private ScriptProcessReceiver(ScriptRunnerListener listener) {
		this.listener = listener;
	}

	/** The current receiver; a new one for listener when clearInstance ran last. */
	public static synchronized ScriptProcessReceiver getInstance(ScriptRunnerListener listener) {
		// While an instance exists, the listener argument is ignored and the earlier listener
		// keeps receiving.
		if (instance == null) {
			instance = new ScriptProcessReceiver(listener);
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is dropped rather than passed on.
		if (listener != null && intent != null) {
			listener.onCallback(intent);
		}
	}
}

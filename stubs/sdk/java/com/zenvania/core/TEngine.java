// Stand-in for the native script engine's Java face (com.zenvania.core.TEngine, a .so + .dex delivered at run time): it reports the states its callers wait for (init, play, stop) for a script file it is given, runs nothing and checks or grants no licence.
package com.zenvania.core;

import android.text.TextUtils;
import android.util.Log;

import com.zenvania.ui.TEngineUIManager;

import java.io.File;

public class TEngine {
	private static final String TAG = "TEngine";

	/** Version reported while no engine is installed. */
	private static final String NO_ENGINE_VERSION = "0.0.0";

	/** The host's "script stopped" state, passed through onEngineEnter (ServiceCallbackListener case 308). */
	private static final int STATE_SCRIPT_STOPPED = 308;

	public static class TEngineEnvInitException extends Exception {
		public static final int TYPE_COMMON = 0;
		public static final int TYPE_SCREEN_MODE_INIT = 1;

		private final int mType;

		public TEngineEnvInitException(int type, String message) {
			super(message);
			mType = type;
		}

		public int getType() {
			return mType;
		}
	}

	public static class TEngineInitException extends Exception {
		public TEngineInitException(String message) {
			super(message);
		}
	}

	private final String mScriptPath;
	private TEngineInitCallback mInitCallback;
	private volatile boolean mRunning;

	private TEngine(String scriptPath) {
		mScriptPath = scriptPath;
	}

	/** The stand-in needs no root or screen mode: the environment is always ready. */
	public static boolean engineEnvInit() throws TEngineEnvInitException {
		return true;
	}

	/** A local script: only its file must be there. */
	public static TEngine createInstance(String scriptPath) throws TEngineInitException {
		if (scriptPath == null || !new File(scriptPath).isFile()) {
			throw new TEngineInitException("no script file: " + scriptPath);
		}
		return new TEngine(scriptPath);
	}

	/** A server script: its file and the user's session must be there. */
	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath, int scriptId)
			throws TEngineInitException {
		if (uin <= 0 || TextUtils.isEmpty(loginKey)) {
			throw new TEngineInitException("not logged in: " + scriptId);
		}
		return createInstance(scriptPath);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath, int scriptId,
			String pcid) throws TEngineInitException {
		return createInstance(userInfo, uin, loginKey, scriptPath, scriptId);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath,
			String smallScriptPath, int scriptId) throws TEngineInitException {
		return createInstance(userInfo, uin, loginKey, scriptPath, scriptId);
	}

	/** Reports the environment ready (init state). */
	public boolean init(TEngineInitCallback callback) {
		mInitCallback = callback;
		if (callback != null) {
			callback.onEngineEnvInit(TEngineCode.SUCC, "");
		}
		return true;
	}

	/** Play results go to the callback from now on: the stand-in starts playing at once. */
	public void registerCallback(TEnginePlayCallback callback) {
		playScript(callback);
	}

	/**
	 * Reports the script playing (SUCC_REGISER_SGN is the state the runner reads as "the script
	 * runs"); nothing is run and no licence is verified or granted.
	 */
	public void playScript(TEnginePlayCallback callback) {
		if (callback == null || mRunning) {
			return;
		}
		Log.i(TAG, "play (no script is run) " + mScriptPath);
		mRunning = true;
		TEngineUIManager.sUIFinishFlag = false;
		callback.onEnginePlay(TEngineCode.SUCC_REGISER_SGN, "");
	}

	/** Ends a playing script: the script UI's waits end and the host hears the stop state. */
	public void stopScript() {
		if (!mRunning) {
			return;
		}
		mRunning = false;
		TEngineUIManager.sUIFinishFlag = true;
		if (mInitCallback != null) {
			mInitCallback.onEngineEnter(STATE_SCRIPT_STOPPED, 0);
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void release() {
		mRunning = false;
	}

	public static String getVersion() {
		return NO_ENGINE_VERSION;
	}

	/** Feedback goes to the engine's feedback host; with no engine it is only logged. */
	public static void feedBackMessage(int page, int eggId, String questUin, byte[] uinList, long randomKey,
			String errCode, int status) {
		Log.i(TAG, "feedBackMessage page=" + page + " egg=" + eggId + " err=" + errCode + " status=" + status
				+ " (not sent: no engine)");
	}

	/** Removes the engine's own copy of a script; the absent engine keeps none. */
	public static void deleteScript(String scriptPath) {
		Log.i(TAG, "deleteScript " + scriptPath);
	}

	public static void deleteScript(String scriptPath, String smallScriptPath) {
		Log.i(TAG, "deleteScript " + scriptPath + " " + smallScriptPath);
	}
}

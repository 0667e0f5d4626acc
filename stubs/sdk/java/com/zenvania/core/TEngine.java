// Stand-in for the native script engine's Java face (com.zenvania.core.TEngine, a .so + .dex delivered at run time): it reports the states its callers wait for (init, the licence check's trial state, play, stop) for a script file it is given (first showing the form of its showUI call, if any), runs nothing else and grants no licence.
package com.zenvania.core;

import android.text.TextUtils;
import android.util.Log;

import com.zenvania.ui.TEngineUIManager;
import com.zenvania.ui.UIWidgetParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TEngine {
	private static final String TAG = "TEngine";

	/** Version reported while no engine is installed. */
	private static final String NO_ENGINE_VERSION = "0.0.0";

	/** The host's "script stopped" state, passed through onEngineEnter (ServiceCallbackListener case 308). */
	private static final int STATE_SCRIPT_STOPPED = 308;

	/**
	 * The licence check's state for a server script, passed through onEngineEnter with 1 for a trial run and
	 * 0 otherwise (ServiceCallbackListener case 214: a trial's count-down runs).
	 */
	private static final int STATE_SCRIPT_VERIFIED = 214;

	/**
	 * The first line of a script file that the script server hands out for a trial run (the stand-in server
	 * writes it; the real engine asks its verify host instead).
	 */
	public static final String TRIAL_LICENCE_LINE = "-- licence: trial";

	/** A script's settings form: showUI([[{...JSON...}]]) in the script file, as UIWidgetParser reads it. */
	private static final String UI_CALL_START = "showUI([[";
	private static final String UI_CALL_END = "]])";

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
	/** Read when the instance is made: the host deletes a server script's file once init succeeds. */
	private final String mUIConfig;
	/** The file came from the server for a trial run (its first line is TRIAL_LICENCE_LINE). */
	private final boolean mTrial;
	/** Made for a server script with the user's session: its licence state is reported at init. */
	private boolean mServerScript;
	private TEngineInitCallback mInitCallback;
	private volatile boolean mRunning;

	private TEngine(String scriptPath) {
		mScriptPath = scriptPath;
		String text = readText(scriptPath);
		mUIConfig = readUIConfig(text);
		mTrial = text != null && text.startsWith(TRIAL_LICENCE_LINE);
	}

	/** The JSON of the script's showUI call, or null when the script shows no form. */
	private static String readUIConfig(String text) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf(UI_CALL_START);
		int end = start < 0 ? -1 : text.indexOf(UI_CALL_END, start);
		return end < 0 ? null : text.substring(start + UI_CALL_START.length(), end);
	}

	/** The script file's text, or null when it cannot be read. */
	private static String readText(String scriptPath) {
		File file = new File(scriptPath);
		byte[] bytes = new byte[(int) file.length()];
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			in.readFully(bytes);
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + scriptPath, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			return null;
		}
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
		TEngine engine = createInstance(scriptPath);
		engine.mServerScript = true;
		return engine;
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath, int scriptId,
			String pcid) throws TEngineInitException {
		return createInstance(userInfo, uin, loginKey, scriptPath, scriptId);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath,
			String smallScriptPath, int scriptId) throws TEngineInitException {
		return createInstance(userInfo, uin, loginKey, scriptPath, scriptId);
	}

	/**
	 * Reports the environment ready (init state) and, for a server script, the licence check's state: a
	 * trial run when the server marked its file as one. No licence is verified or granted.
	 */
	public boolean init(TEngineInitCallback callback) {
		mInitCallback = callback;
		if (callback != null) {
			callback.onEngineEnvInit(TEngineCode.SUCC, "");
			if (mServerScript) {
				callback.onEngineEnter(STATE_SCRIPT_VERIFIED, mTrial ? 1 : 0);
			}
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
	public void playScript(final TEnginePlayCallback callback) {
		if (callback == null || mRunning) {
			return;
		}
		Log.i(TAG, "play (no script is run) " + mScriptPath);
		mRunning = true;
		TEngineUIManager.sUIFinishFlag = false;
		if (mUIConfig == null) {
			callback.onEnginePlay(TEngineCode.SUCC_REGISER_SGN, "");
			return;
		}
		// The script opens with its settings form: the engine thread waits for the user's answer.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showUIThenPlay(callback);
			}
		}, "TEngine-script").start();
	}

	/**
	 * The script's showUI: the form's result string goes to the script (only logged here). It
	 * starts "0" on Cancel, and the script ends (stop state); OK ("1...") or a form that could not
	 * be parsed ("") lets it play.
	 */
	private void showUIThenPlay(TEnginePlayCallback callback) {
		UIWidgetParser form = TEngineUIManager.showUI(mUIConfig, new File(mScriptPath).getParent());
		String result = form == null ? "" : form.waitFor();
		Log.i(TAG, "showUI returned \"" + result + "\"");
		if (!mRunning) {
			return; // stopped while the form was up
		}
		if (result.startsWith("0")) {
			stopScript();
			return;
		}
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

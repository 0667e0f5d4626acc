// Stand-in for the native script engine's Java face (com.zenvania.core.TEngine, a .so + .dex delivered at run time); the engine is absent, so it never initialises nor runs a script.
package com.zenvania.core;

import android.util.Log;

public class TEngine {
	private static final String TAG = "TEngine";

	/** Version reported while no engine is installed. */
	private static final String NO_ENGINE_VERSION = "0.0.0";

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

	private TEngine() {
	}

	/** The engine's environment (root, screen mode) cannot be prepared without the engine. */
	public static boolean engineEnvInit() throws TEngineEnvInitException {
		Log.w(TAG, "engineEnvInit: script engine not installed");
		return false;
	}

	public static TEngine createInstance(String scriptPath) throws TEngineInitException {
		throw new TEngineInitException("script engine not installed: " + scriptPath);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath, int scriptId)
			throws TEngineInitException {
		throw new TEngineInitException("script engine not installed: " + scriptId);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath, int scriptId,
			String pcid) throws TEngineInitException {
		throw new TEngineInitException("script engine not installed: " + scriptId);
	}

	public static TEngine createInstance(byte[] userInfo, long uin, String loginKey, String scriptPath,
			String smallScriptPath, int scriptId) throws TEngineInitException {
		throw new TEngineInitException("script engine not installed: " + scriptId);
	}

	public boolean init(TEngineInitCallback callback) {
		return false;
	}

	public void registerCallback(TEnginePlayCallback callback) {
	}

	public void playScript(TEnginePlayCallback callback) {
	}

	public void stopScript() {
	}

	public boolean isRunning() {
		return false;
	}

	public void release() {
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

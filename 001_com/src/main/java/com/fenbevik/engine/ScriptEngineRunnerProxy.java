package com.fenbevik.engine;

import android.content.Context;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;
import com.fenbevik.main.ScriptEngineUpdater;

public class ScriptEngineRunnerProxy {

	private static final String TAG = "ScriptEngineRunnerProxy";
	public static final String CLASS_NAME_TENGINE = "com.zenvania.core.TEngine";
	private static boolean sInitedInject = false;

	private ScriptEngineRunnerProxy() {
	}

	/**
	 * Loads the engine only when TEngine is not already on the classpath. The flag is set only
	 * after a load, so when the class exists the check repeats on each call.
	 */
	private static void checkInject() {
		if (!sInitedInject) {
			boolean isInject = false;
			try {
				Class.forName(CLASS_NAME_TENGINE);
				isInject = true;
				Logger.debug(TAG, "checkInject不存在TEngine类");
			} catch (ClassNotFoundException e) {
			}
			Logger.debug(TAG, "checkInject classExist" + isInject);
			if (!isInject) {
				ScriptEngineUpdater.loadEngine(AppContext.getContext());
				sInitedInject = true;
			}
		}
	}

	public static ScriptEngineRunner newInstance(Context context) {

		checkInject();
		setScriptEngineLogTool();
		return ScriptEngineRunner.getInstance(context);
	}

	public static void setScriptEngineLogTool() {
		// Switches to the engine log tool only after this class has loaded the engine. Errors are
		// ignored.
		if (sInitedInject) {
			try {
				Logger.setLogTool(Logger.engineLogTool);
			} catch (Exception e) {
			}
		}
	}
}

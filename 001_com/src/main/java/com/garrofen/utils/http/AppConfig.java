/*
 * Fetches a JSON switch configuration over HTTP, stores each top-level entry as a string in a
 * private SharedPreferences file, and reads values back as strings or booleans.
 * requestSwitchConfig replaces the whole stored set only on a good answer. getString and
 * getBoolean can be called at any time and see the last committed set.
 */
package com.garrofen.utils.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Switch configuration sent by the server: a JSON object of key to value, kept in
 * SharedPreferences so the last answer holds until the next request. Object and array values are
 * stored as their JSON text.
 */
public class AppConfig {

	private static final String PREFS_NAME = "app_switch_config";

	/** JSON text {isShow, isCanClose, url, icon_url} of the floating ad on the home screen. */
	public static final String KEY_ONE_DOLLAR_FLOAT = "one_dollar_float";
	/** Watermark text shown on script/plugin icons. */
	public static final String KEY_SCRIPT_PLUGIN_ICON = "script_plugin_icon";

	private static SharedPreferences prefs() {
		return AppContext.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	/**
	 * "true" or "1" is true, "false" or "0" is false; anything else gives defValue.
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		// Examples: "TRUE" and "1" give true and "0" gives false, while "yes", "2" or a missing
		// key give defValue.
		String value = prefs().getString(key, null);
		if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
			return false;
		}
		return defValue;
	}

	/**
	 * Fetches the configuration from url (synchronously; call off the main thread), replaces the
	 * stored one and reports the outcome.
	 */
	public static void requestSwitchConfig(String url, Callback callback) {
		String body = HttpGetUtil.get(url);
		boolean ok = false;
		if (body != null) {
			try {
				JSONObject json = new JSONObject(body);
				// Because clear() is in the same editor, keys absent from the new answer are
				// removed, but only when commit runs. If the body is missing or is not JSON,
				// nothing is committed and the old values stay.
				SharedPreferences.Editor editor = prefs().edit().clear();
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// String.valueOf turns 1 into "1", true into "true", a nested object into its
					// JSON text and a JSON null into "null".
					editor.putString(key, String.valueOf(json.get(key)));
				}
				// commit writes before it returns, so the stored values are in place when
				// onSuccess runs.
				editor.commit();
				ok = true;
			} catch (JSONException e) {
				Logger.error("AppConfig", "bad switch config: " + e);
			}
		}
		// The callback runs on the calling thread, and a null callback is allowed.
		if (callback != null) {
			if (ok) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}
}

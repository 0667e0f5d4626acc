/*
 * Provides static wrappers over SharedPreferences. Each call fetches the named file from the
 * application context in private mode, so no instance is held. Writes use apply, which changes the
 * in-memory values at once and saves to disk in the background. Only the boolean methods can
 * target a named file; ints, longs, strings and removal always use DEFAULT_PREFS. Several names
 * are aliases of one another.
 */
package com.garrofen.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrofen.utils.AppContext;

/**
 * Static access to the app's SharedPreferences files. Without a file name the default file is used.
 */
public class PrefsUtils {

	public static final String DEFAULT_PREFS = "garrofen_prefs";

	/**
	 * An alias of DEFAULT_PREFS; both name the same file.
	 */
	public static final String DEFAULT_PREFS_FILE = DEFAULT_PREFS;

	/**
	 * Floating window, bullet comment and script settings.
	 */
	public static final String PREFS_NAME = "danmu_settings";

	/**
	 * An alias of PREFS_NAME. It must be passed explicitly as prefsName, because the short forms
	 * all go to DEFAULT_PREFS.
	 */
	public static final String danmuSettings = PREFS_NAME;

	private static SharedPreferences getPrefs(String name) {
		// Depends on AppContext.getContext() returning a context.
		return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getBoolean(key, defValue, DEFAULT_PREFS);
	}

	public static boolean getBoolean(String key, boolean defValue, String prefsName) {
		return getPrefs(prefsName).getBoolean(key, defValue);
	}

	/**
	 * A flag is a boolean that is false until set.
	 */
	public static boolean getFlag(String key) {
		return getBoolean(key, false);
	}

	public static boolean hasFlag(String key) {
		// Reads the same value as getFlag.
		return getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		putBoolean(key, value, DEFAULT_PREFS);
	}

	public static void putBoolean(String key, boolean value, String prefsName) {
		// Because of apply, a read right after this already sees the new value, even before the
		// disk write has finished.
		getPrefs(prefsName).edit().putBoolean(key, value).apply();
	}

	public static void setBoolean(String key, boolean value) {
		putBoolean(key, value);
	}

	public static int getInt(String key, int defValue) {
		return getPrefs(DEFAULT_PREFS).getInt(key, defValue);
	}

	public static int getSavedInt(String key) {
		// Returns 0 when the key is absent.
		return getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		getPrefs(DEFAULT_PREFS).edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return getPrefs(DEFAULT_PREFS).getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		getPrefs(DEFAULT_PREFS).edit().putLong(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPrefs(DEFAULT_PREFS).getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getPrefs(DEFAULT_PREFS).edit().putString(key, value).apply();
	}

	public static void remove(String key) {
		getPrefs(DEFAULT_PREFS).edit().remove(key).apply();
	}
}

/*
 * Reads and writes boolean and string flags in one private preferences file named by PREFS_NAME.
 */
package com.garrofen.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the cloud config and account migration flags.
 */
public class PreferenceStore {

	private static final String PREFS_NAME = "cloud_config";

	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply() commits to memory at once and writes the file in the background, so a crash
		// right after may lose the value.
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}

/*
 * Keeps one preferences entry per download, holding the newline-joined data folders an XPK
 * unpacked. XpkInstaller writes the entry after a complete install, and deleteXpkData later
 * removes those folders and then the entry itself.
 */
package com.garrofen.utils.install;

import android.text.TextUtils;

import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.prefs.PrefsUtils;

import java.io.File;
import java.util.List;

/**
 * Remembers which data folders an XPK put on external storage, keyed by the XPK's file name
 * without ".xpk" (the download tag), so that they can be removed with the download.
 */
public class InstallUtils {

	private static final String PREFS_PREFIX = "xpk_data_";

	static void saveXpkData(File xpkFile, List<String> dataPaths) {
		String key = xpkFile.getName();
		if (key.endsWith(".xpk")) {
			// For example, "game.xpk" becomes "game", which is the task key that deleteXpkData is
			// later called with.
			key = key.substring(0, key.length() - 4);
		}
		// A second install under the same name overwrites the earlier list.
		PrefsUtils.putString(PREFS_PREFIX + key, TextUtils.join("\n", dataPaths));
	}

	/**
	 * Deletes the data folders written by the XPK of the download taskKey.
	 */
	public static void deleteXpkData(String taskKey) {
		String paths = PrefsUtils.getString(PREFS_PREFIX + taskKey, null);
		if (TextUtils.isEmpty(paths)) {
			return;
		}
		// Empty segments, such as those from an empty list, are skipped rather than passed to
		// delete.
		for (String path : paths.split("\n")) {
			if (!TextUtils.isEmpty(path)) {
				FileUtils2.delete(path);
			}
		}
		// The entry is removed only after every listed path has been handed to FileUtils2.delete.
		PrefsUtils.remove(PREFS_PREFIX + taskKey);
	}
}

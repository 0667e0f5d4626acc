/*
 * Runs "pm install -r" through SuShellTool under su and turns pm's printed text into an install
 * code. It first checks the path. Then it searches the merged output for "Success", and after that
 * for each known failure name in array order, returning the code of the first match.
 */
package com.garrofen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garrofen.utils.log.Logger;

import java.io.File;

/**
 * Installs an APK without the system installer screen, through "pm install" run as root.
 * The result is a PackageManager install code: 1 on success, negative on failure.
 */
public class SilentInstallUtils {

	private static final String TAG = "SilentInstallUtils";

	public static final int INSTALL_SUCCEEDED = 1;

	public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;

	/** The file is missing or "pm" could not run (no root), or printed no known code. */
	public static final int INSTALL_FAILED_OTHER = -1000000;

	// PackageManager's install failure names; the code of FAILURES[i] is -(i + 1).
	private static final String[] FAILURES = {
			"INSTALL_FAILED_ALREADY_EXISTS",
			"INSTALL_FAILED_INVALID_APK",
			"INSTALL_FAILED_INVALID_URI",
			"INSTALL_FAILED_INSUFFICIENT_STORAGE",
			"INSTALL_FAILED_DUPLICATE_PACKAGE",
			"INSTALL_FAILED_NO_SHARED_USER",
			"INSTALL_FAILED_UPDATE_INCOMPATIBLE",
			"INSTALL_FAILED_SHARED_USER_INCOMPATIBLE",
			"INSTALL_FAILED_MISSING_SHARED_LIBRARY",
			"INSTALL_FAILED_REPLACE_COULDNT_DELETE",
			"INSTALL_FAILED_DEXOPT",
			"INSTALL_FAILED_OLDER_SDK",
			"INSTALL_FAILED_CONFLICTING_PROVIDER",
			"INSTALL_FAILED_NEWER_SDK",
			"INSTALL_FAILED_TEST_ONLY",
			"INSTALL_FAILED_CPU_ABI_INCOMPATIBLE",
			"INSTALL_FAILED_MISSING_FEATURE",
			"INSTALL_FAILED_CONTAINER_ERROR",
			"INSTALL_FAILED_INVALID_INSTALL_LOCATION",
			"INSTALL_FAILED_MEDIA_UNAVAILABLE",
	};

	/**
	 * Installs (or replaces) the APK at filePath; blocks until pm is done, so call it off the UI thread.
	 */
	public static int install(Context context, String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return INSTALL_FAILED_OTHER;
		}
		File file = new File(filePath);
		// A missing, non-regular or empty file fails early, without starting a shell.
		if (!file.isFile() || file.length() <= 0) {
			return -3; // INSTALL_FAILED_INVALID_URI
		}
		// pm needs the system library path, which su may drop.
		String cmd = "LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r " + quote(filePath);
		// Passing true makes SuShellTool start su; if su cannot run, the output is empty or an
		// error text, which maps to INSTALL_FAILED_OTHER.
		CommandResult result = SuShellTool.getInstance().execCommand(cmd, true);
		// output is null when the command could not run at all; using an empty string keeps
		// contains from throwing.
		String output = result.output == null ? "" : result.output;
		Logger.debug(TAG, "install " + filePath + ": " + output);
		if (output.contains("Success")) {
			return INSTALL_SUCCEEDED;
		}
		// Array order sets the code; for example, output containing
		// INSTALL_FAILED_INSUFFICIENT_STORAGE matches at index 3 and returns -4. When several
		// names appear, the earlier one in the array wins.
		for (int i = 0; i < FAILURES.length; i++) {
			if (output.contains(FAILURES[i])) {
				return -(i + 1);
			}
		}
		return INSTALL_FAILED_OTHER;
	}

	private static String quote(String path) {
		// Wraps the path in single quotes and writes each embedded quote as '\'' so the shell
		// reads spaces and quotes literally; for example, a'b becomes 'a'\''b'.
		return "'" + path.replace("'", "'\\''") + "'";
	}
}

/*
 * Reports root when a file named "su" exists in any of a fixed list of directories, stopping at
 * the first hit.
 */
package com.garrofen.utils.common;

import java.io.File;

/**
 * Tells whether the device is rooted, by looking for an su binary.
 */
public class RootUtils {

	private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
			"/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

	public static boolean isRooted() {
		// Each directory ends in "/", so appending "su" forms the full path.
		for (String dir : SU_DIRS) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Detects Vivo by manufacturer and opens a settings page. It tries the i Manager floating-window
 * list, then its permission tab, and finally the app's details page, whichever starts first.
 */
package com.garrofen.utils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Vivo Funtouch detection and its floating-window permission page.
 */
public class RomVivo {

	public static boolean isVivo() {
		return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * The i Manager floating-window list; the app's details page when it is missing.
	 */
	public static void openFloatPermissionPage(Context context) {
		Intent floatWindows = new Intent().setComponent(new ComponentName("com.iqoo.secure",
				"com.iqoo.secure.ui.phoneoptimize.FloatWindowManager"));
		Intent permissions = new Intent().setComponent(new ComponentName("com.iqoo.secure",
				"com.iqoo.secure.safeguard.PurviewTabActivity"));
		// Order matters, because Rom.startFirst starts the first intent the system accepts.
		Rom.startFirst(context, floatWindows, permissions);
	}
}

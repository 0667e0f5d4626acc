/*
 * Detects Huawei from the build manufacturer and reads the EMUI version from a system property
 * through Rom. It opens the system manager's floating-window permission page by handing
 * Rom.startFirst two explicit activities in the order they should be tried.
 */
package com.garrofen.utils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Huawei EMUI detection and its floating-window permission page.
 */
public class HuaweiUtils {

	public static boolean isHuawei() {
		// The comparison ignores case, so "HUAWEI" and "Huawei" both match.
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Major EMUI version (3 for "EmotionUI_3.1"), 0 when unknown.
	 */
	public static int getVersion() {
		return Rom.firstNumber(Rom.getProp("ro.build.version.emui"));
	}

	public static void prepareFloatPermission(Context context) {
		Rom.showFloatPermissionHint(context);
	}

	public static void openFloatPermissionPage(Context context) {
		// EMUI 3.1 and later, then EMUI 3.0
		Intent monitor = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
				"com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
		Intent notification = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
				"com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
		// The EMUI 3.1+ activity is passed ahead of the 3.0 one.
		Rom.startFirst(context, monitor, notification);
	}
}

/*
 * Detects Flyme from the manufacturer or the build display string, and parses the major version
 * from the display text starting at "flyme". It opens the security centre's per-app page, by
 * explicit class on Flyme 4 and later or by action alone on Flyme 3. Both page launchers pass the
 * app's package name as the "packageName" extra.
 */
package com.garrofen.utils.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Meizu Flyme detection and its floating-window permission pages.
 */
public class MeizuUtils {

	public static boolean isMeizu() {
		// Either test is enough, so a device whose display string mentions Flyme counts even if
		// its manufacturer is not Meizu.
		return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || Build.DISPLAY.toLowerCase().contains("flyme");
	}

	/**
	 * Major Flyme version (4 for "Flyme OS 4.5.4.2U"), 0 when unknown.
	 */
	public static int getFlymeVersion() {
		String display = Build.DISPLAY;
		int at = display.toLowerCase().indexOf("flyme");
		// The search ignores case but takes the substring from the original text. Only the text
		// from "flyme" on is parsed, so digits before it are ignored; without "flyme" the result
		// is 0.
		return at < 0 ? 0 : Rom.firstNumber(display.substring(at));
	}

	public static int getVersion() {
		// An alias of getFlymeVersion.
		return getFlymeVersion();
	}

	public static void prepareFloatPermission(Context context) {
		Rom.showFloatPermissionHint(context);
	}

	/**
	 * Flyme 4 and later: the app's page in the security centre.
	 */
	public static void openFloatPermissionPage(Context context) {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
		intent.putExtra("packageName", context.getPackageName());
		Rom.startFirst(context, intent);
	}

	/**
	 * Flyme 3: the security centre found by its action (no fixed class), else the app's details
	 * page.
	 */
	public static void openFloatPermissionPageV3(Context context) {
		Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
		// Without a class name, the activity is resolved from the action and the default category.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("packageName", context.getPackageName());
		Rom.startFirst(context, intent);
	}
}

/*
 * Holds flags that the floating window service and the screens it opens share across the process.
 * It also tells whether one of this app's accessibility services is switched on, and can open the
 * system page where the user switches it on.
 */
package com.garrofen.service;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Process-wide state of the floating window service, and the accessibility switch of this app.
 */
public class ServiceFlags {

	/**
	 * True while the floating window service runs; the service sets and clears it.
	 */
	public static volatile boolean serviceRunning = false;

	/**
	 * Set when the user leaves the floating window for a screen of the app (login, share, phone
	 * bind), so that the service shows the window again on return.
	 */
	public static volatile boolean isJumpOut = false;

	/**
	 * True when accessibility is on and one of this app's accessibility services is enabled.
	 */
	public static boolean isAccessibilityOpen(Context context) {
		try {
			int enabled = Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED, 0);
			// The master switch is checked first; when it is 0, the services list is not read.
			if (enabled != 1) {
				return false;
			}
			String services = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (TextUtils.isEmpty(services)) {
				return false;
			}
			// The setting holds component names joined by ':', such as "pkg/.Svc:other/.X".
			TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
			splitter.setString(services);
			// The trailing '/' stops a package such as "com.ab" from matching when this app is
			// "com.a".
			String prefix = context.getPackageName() + "/";
			while (splitter.hasNext()) {
				if (splitter.next().startsWith(prefix)) {
					return true;
				}
			}
		} catch (Exception e) {
			// Failures are logged and counted as closed.
			e.printStackTrace();
		}
		return false;
	}

	public static void openAccessibilitySettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// Needed when context is not an Activity, for example a service or the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

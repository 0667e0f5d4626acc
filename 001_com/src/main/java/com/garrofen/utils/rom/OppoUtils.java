/*
 * Reports whether the device is made by Oppo and whether this app may draw over other apps. It
 * asks the platform API on 6.0 and later, and the app-ops service through reflection on 4.4 to
 * 5.1.
 */
package com.garrofen.utils.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Oppo ColorOS detection and its floating-window permission state.
 */
public class OppoUtils {

	// AppOpsManager.OP_SYSTEM_ALERT_WINDOW (hidden)
	private static final int OP_SYSTEM_ALERT_WINDOW = 24;

	public static boolean isOppo() {
		return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean hasFloatPermission(Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			return Settings.canDrawOverlays(context);
		}
		// On 4.4 to 5.1 any failure of the hidden checkOp call, or of the cast of its result,
		// counts as no permission.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
				Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
						context.getPackageName());
				return ((Integer) mode).intValue() == AppOpsManager.MODE_ALLOWED;
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Helpers shared by the ROM classes: reading system properties through the hidden SystemProperties
 * class, pulling a version number out of a property string, and opening a settings page. The
 * settings page is found by trying several intents in order before falling back to the app's
 * details page.
 */
package com.garrofen.utils.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.garrofen.utils.log.Logger;

import java.lang.reflect.Method;

/**
 * What the ROM classes of this package share: system properties and opening settings pages.
 */
class Rom {

	/**
	 * android.os.SystemProperties.get(key), or "" when it cannot be read.
	 */
	static String getProp(String key) {
		try {
			// The class is hidden, so it is reached by reflection; a null result is turned into an
			// empty string as well.
			Class<?> props = Class.forName("android.os.SystemProperties");
			Method get = props.getMethod("get", String.class);
			String value = (String) get.invoke(null, key);
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first whole number in text (e.g. 3 in "EmotionUI_3.1"), or 0.
	 */
	static int firstNumber(String text) {
		int i = 0;
		// Example: "V10.2" skips the V, reads 1 and then 0 as 1*10+0 = 10, and stops at the dot;
		// text with no digit gives 0.
		while (i < text.length() && !Character.isDigit(text.charAt(i))) {
			i++;
		}
		int value = 0;
		while (i < text.length() && Character.isDigit(text.charAt(i))) {
			value = value * 10 + (text.charAt(i) - '0');
			i++;
		}
		return value;
	}

	/**
	 * Starts the first intent that resolves; falls back to the app's details page.
	 */
	static void startFirst(Context context, Intent... intents) {
		for (Intent intent : intents) {
			// The flag is added to every intent because context may be a non-activity context; a
			// missing or forbidden activity only moves on to the next intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				Logger.debug("Rom", "no activity for " + intent);
			} catch (SecurityException e) {
				Logger.debug("Rom", "not allowed: " + intent);
			}
		}
		Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The fallback start is not guarded, so its failure reaches the caller.
		context.startActivity(details);
	}

	/**
	 * Tells the user what to switch on in the page about to open.
	 */
	static void showFloatPermissionHint(Context context) {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Toast.makeText(context, "Allow \"" + label + "\" to show floating windows", Toast.LENGTH_LONG).show();
	}
}

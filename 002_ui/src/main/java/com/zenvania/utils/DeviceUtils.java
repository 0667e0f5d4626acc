/*
 * Takes the locale from the resource configuration, or the JVM default when that is null, and
 * checks whether its language code is "zh", for any region.
 */
package com.zenvania.utils;

import android.content.Context;

import java.util.Locale;

public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** Whether the device's language is Chinese. */
	public static boolean isLanguageZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return "zh".equals(locale.getLanguage());
	}
}

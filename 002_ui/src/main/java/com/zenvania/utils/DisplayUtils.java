/*
 * Divides by scaledDensity, which includes the user's font scale; 48 px at scaledDensity 3.0 gives
 * 16 sp.
 */
package com.zenvania.utils;

import android.content.Context;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	/** A size in pixels as scaled pixels (sp) for the device's font scale. */
	public static float px2sp(Context context, float pxValue) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return pxValue / scaledDensity;
	}
}

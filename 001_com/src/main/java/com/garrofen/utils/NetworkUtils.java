/*
 * Answers whether the device has a connected network, and whether that network is Wi-Fi or mobile,
 * by reading the active NetworkInfo from ConnectivityManager. Every public check goes through
 * getActiveNetwork. That helper turns a null context, a missing service or a SecurityException
 * into null, so the checks return false instead of throwing. The other public names are aliases of
 * the three real checks.
 */
package com.garrofen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the active network, answered by ConnectivityManager.
 */
public class NetworkUtils {

	/**
	 * Null means there is no usable network information, and every caller treats it as
	 * disconnected.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		try {
			return cm.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// isConnected is checked as well, so a Wi-Fi network that is still connecting yields
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isMobileNetwork(Context context) {
		return isMobile(context);
	}
}

/*
 * Reads the ActivityManager's list of running processes to tell whether a package is in the
 * foreground, and whether that list shows other apps' processes at all.
 */
package com.garrofen.utils.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about running apps.
 */
public class AppUtil {

	/**
	 * True when the package's process is the one the user is looking at.
	 */
	public static boolean isAppForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Matches the process whose name equals the package name and returns on the first
			// match. A package whose process is not listed counts as not in the foreground.
			if (process.processName.equals(packageName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * True when getRunningAppProcesses still lists other apps' processes (Android 5.1 and later
	 * list only the caller's own).
	 */
	public static boolean isRunningAppProcessesValid(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		int myUid = android.os.Process.myUid();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// One entry with a different uid shows that other apps are visible. An empty list, or
			// one with only this app's processes, gives false.
			if (process.uid != myUid) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Checks whether this app's upload or script service is running. It scans ActivityManager's list
 * of running services for a given class name inside the app's own package. The script service is
 * stopped through an explicit intent, and the network check only forwards to NetworkUtils.
 */
package com.garrofen.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.List;

/**
 * Network check plus the process and service checks of the upload and script services, which run
 * apart from the UI.
 */
public class NetworkUtils2 {

	private static final String UPLOAD_SERVICE = "com.alnoVo.Service.FileUploadService";

	private static final String SCRIPT_SERVICE = "com.alnoVo.Service.ScriptService";

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	private static ActivityManager.RunningServiceInfo findService(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return null;
		}
		// Integer.MAX_VALUE asks for the whole list, so a matching service is never cut off.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return null;
		}
		String pkg = context.getPackageName();
		for (ActivityManager.RunningServiceInfo info : services) {
			// Both package and class must match, so a service with the same class name in another
			// app is not reported.
			if (info.service != null && pkg.equals(info.service.getPackageName())
					&& className.equals(info.service.getClassName())) {
				return info;
			}
		}
		return null;
	}

	/**
	 * The upload service has been started and not stopped.
	 */
	public static boolean isUploadServiceRunning(Context context) {
		ActivityManager.RunningServiceInfo info = findService(context, UPLOAD_SERVICE);
		// started is true only after startService; a service that is merely bound is not counted
		// here.
		return info != null && info.started;
	}

	/**
	 * The upload service still has a live process, started or only bound.
	 */
	public static boolean isUploadServiceActive(Context context) {
		ActivityManager.RunningServiceInfo info = findService(context, UPLOAD_SERVICE);
		// A pid of 0 means the service record has no process behind it.
		return info != null && info.pid != 0;
	}

	/**
	 * A script service of an earlier run is still up.
	 */
	public static boolean isEnabled(Context context) {
		return findService(context, SCRIPT_SERVICE) != null;
	}

	/**
	 * Stops the script service of an earlier run.
	 */
	public static void disable(Context context) {
		Intent intent = new Intent();
		// setClassName with a context targets that class inside this app's own package.
		intent.setClassName(context, SCRIPT_SERVICE);
		try {
			context.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kills the calling process. Returns true only if the process is still alive afterwards, so the
	 * caller may try again.
	 */
	public static boolean killCurrentProcess(Context context) {
		Process.killProcess(Process.myPid());
		return true;
	}
}

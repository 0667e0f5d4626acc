/*
 * Static helpers for starting installed games through their launcher intent. When monitoring is
 * requested, a game launch also starts DanMuKuService with the package name and, when a GameInfo
 * is known, its serialized bytes. A successful GameInfo launch is reported to EventReporter. Other
 * helpers stop that service, kill a game's background processes, bring the app or another package
 * to the front, and send a share report with a background HTTP GET.
 */
package com.alnoVo.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.protocol.GameInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.http.HttpGetUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * Starts games (with or without the floating window service), brings apps back to the front and
 * stops the background services.
 */
public class AppTool {

	private static final String TAG = "AppTool";

	/** extras of the DanMuKuService start intent */
	private static final String EXTRA_PACKAGE_NAME = "packageName";
	/**
	 * Extra holding the serialized GameInfo; it is only added when a GameInfo is known.
	 */
	private static final String EXTRA_SOFTDATA_BYTES = "EXTRA_SOFTDATAV2_BYTES";

	/**
	 * Starts the game and the floating window service that watches it.
	 */
	public static void launchGameAndMonitor(String packageName, Context context) {
		// No GameInfo here, so the service gets only the package name.
		launchGame(context, packageName, null, true);
	}

	public static void launchSoftData(Context context, GameInfo gameInfo) {
		// GameInfo launches start the floating window service by default.
		launchSoftDataWithFlag(context, gameInfo, true);
	}

	/**
	 * Starts an installed game and reports the launch. With monitor the floating window service is
	 * started too; a game the user added by hand is launched without it.
	 */
	public static void launchSoftDataWithFlag(Context context, GameInfo gameInfo, boolean monitor) {
		if (gameInfo == null) {
			return;
		}
		// The package inside the soft data is used first; when it is empty, the GameInfo's own
		// package is used instead.
		String packageName = gameInfo.getSoftData().getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			packageName = gameInfo.getPackageName();
		}
		// Name shown in the launch report; an empty name is replaced by the package.
		String name = gameInfo.getSoftData().getBaseInfo().getName();
		// Only a launch that actually started is reported; the second value is "1" when the game
		// has assist, else "0".
		if (launchGame(context, packageName, gameInfo, monitor)) {
			EventReporter.reportAppLaunch(context, TextUtils.isEmpty(name) ? packageName : name,
					gameInfo.hasAssist() ? "1" : "0");
		}
	}

	private static boolean launchGame(Context context, String packageName, GameInfo gameInfo, boolean monitor) {
		// A null context or empty package ends here without a toast.
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package is not installed or has no launcher activity; the user gets a
		// toast and nothing is started.
		if (launch == null) {
			Logger.e(TAG, "no launch intent for " + packageName);
			ToastUtils.show(context, context.getString(R.string.app_tool_game_not_installed));
			return false;
		}
		// NEW_TASK lets any context, including a service, start the game. RESET_TASK_IF_NEEDED
		// brings an existing game task back to its root the way the home screen does.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(launch);

		// The service is started only after the game's activity, and it is always given the
		// package to watch.
		if (monitor) {
			Intent service = new Intent(context, DanMuKuService.class);
			service.putExtra(EXTRA_PACKAGE_NAME, packageName);
			if (gameInfo != null) {
				service.putExtra(EXTRA_SOFTDATA_BYTES, gameInfo.toByteArray());
			}
			context.startService(service);
		}
		return true;
	}

	/**
	 * Kills the background processes of a game, so that the next launch starts it afresh.
	 */
	public static void killBackgroundProcess(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// The system needs the KILL_BACKGROUND_PROCESSES permission and does not kill a
			// package running in the foreground. A SecurityException is logged and ignored.
			am.killBackgroundProcesses(packageName);
		} catch (SecurityException e) {
			Logger.e(TAG, "killBackgroundProcesses " + packageName + ": " + e);
		}
	}

	/**
	 * Stops the floating window service while the app's own screens are in front.
	 */
	public static void stopBackgroundServices() {
		Context context = AppContext.getContext();
		// The global context can be null before it has been set, and then nothing is stopped.
		if (context != null) {
			context.stopService(new Intent(context, DanMuKuService.class));
		}
	}

	/**
	 * Opens the app's launcher screen, from which the main screen follows.
	 */
	public static void startMainActivity(Context context) {
		// The app's own launcher intent; null only when the app has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Brings the app with this package (where a share started) back to the front.
	 */
	public static void returnTo(String packageName, Context context) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Logger.e(TAG, "returnTo: no launch intent for " + packageName);
			return;
		}
		// The same flags as a game launch, so the other app returns to its task as if opened from
		// the launcher.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * Tells the server that a share finished: a GET on the share's report URL, off the UI thread.
	 */
	public static void reportShare(final String url, Activity activity) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The activity is used only to name the caller in this log line.
		Logger.d(TAG, "reportShare from " + activity.getClass().getSimpleName());
		// Each call starts its own thread, so the caller never waits. The response is only logged,
		// and a failed request is not retried.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpGetUtil.get(url);
				Logger.d(TAG, "reportShare " + (result != null ? "done" : "failed"));
			}
		}).start();
	}
}

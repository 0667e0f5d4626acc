/*
 * Runs an app update check on a new background thread. It builds the query from the installed
 * package's version, fetches the answer with HttpGetUtil and parses the JSON. For a higher
 * versionCode that comes with a url, it posts to the main thread an Intent starting an update
 * window, carrying a serialized FileTask. A static volatile flag allows one check at a time.
 * Toasts are posted to the main thread too and are shown only for checks the user asked for.
 * checkScriptUpdate is independent and only logs the script engine's result.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.EnforceUpdateWindowActivity;
import com.alnoVo.DialogView.UpdateWindowActivity;
import com.app.protocol.FileTask;
import com.app.protocol.ReleaseType;
import com.fenbevik.main.ScriptEngineUpdater;
import com.fenbevik.main.ScriptUpdateListener;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.http.HttpGetUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import org.json.JSONObject;

/**
 * Asks the server whether a newer app version exists and, when it does, offers it in
 * UpdateWindowActivity (or EnforceUpdateWindowActivity when the server forces it). The check is a
 * GET of ApiUrls.appUpdateUrl?versionCode=&versionName=&channel=&releaseType= answered with JSON
 * {versionCode, version, url, size, description, force}; only a higher versionCode is offered.
 */
public class UpdateChecker {
	private static final String TAG = "UpdateChecker";

	/**
	 * Bound to the main looper, so the background thread starts activities and shows toasts
	 * through it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set before the thread starts and cleared in its finally block, so a failed check does not
	 * block later ones.
	 */
	private static volatile boolean checking;

	/** Silent check at start: offers a newer version, says nothing otherwise. */
	public static void checkUpdate(Context context) {
		// Uses the application context, because the thread and the posted Runnable may outlive the
		// caller.
		check(context.getApplicationContext(), ReleaseType.RT_User, false);
	}

	/** Check asked for by the user: also tells when there is no newer version or the check failed. */
	public static void requestUpdate(Context context, ReleaseType releaseType) {
		check(context.getApplicationContext(), releaseType, true);
	}

	/** Checks the script engine's resources and downloads newer ones (ScriptEngineUpdater). */
	public static void checkScriptUpdate(Context context) {
		ScriptEngineUpdater.checkUpdateAsync(context.getApplicationContext(), ApiUrls.scriptEngineUpdateUrl,
				new ScriptUpdateListener() {
					@Override
					public void onUpdateResult(boolean hasUpdate, boolean update) {
						Logger.info(TAG, "script engine update: " + hasUpdate + ", restart needed: " + update);
					}
				});
	}

	private static void check(final Context context, final ReleaseType releaseType, final boolean userAsked) {
		// A call made while a check is running returns at once, even when the user asked for it,
		// and shows no toast.
		if (checking) {
			return;
		}
		checking = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the package info cannot be read, versionCode stays 0 and any positive
					// server versionCode is offered.
					int versionCode = 0;
					String versionName = "";
					try {
						PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						versionCode = info.versionCode;
						versionName = info.versionName;
					} catch (Exception e) {
						Logger.error(TAG, "no package info: " + e);
					}
					String url = ApiUrls.appUpdateUrl + "?versionCode=" + versionCode
							+ "&versionName=" + android.net.Uri.encode(versionName == null ? "" : versionName)
							+ "&channel=" + Params.CHANNEL_ID + "&releaseType=" + releaseType.getNumber();
					String body = HttpGetUtil.get(url);
					// A null body is treated as a failed check.
					if (body == null) {
						if (userAsked) toast(context, R.string.update_check_failed);
						return;
					}
					JSONObject json = new JSONObject(body);
					int newCode = json.optInt("versionCode", 0);
					String apkUrl = json.optString("url", "");
					// For example, installed 41 and server 42 with a url offers the update; server
					// 41, or no url, counts as up to date.
					if (newCode <= versionCode || TextUtils.isEmpty(apkUrl)) {
						if (userAsked) toast(context, R.string.update_latest);
						return;
					}
					// version falls back to the number, for example "42", which also names the
					// file alnoVo42.apk.
					final String version = json.optString("version", String.valueOf(newCode));
					final String description = json.optString("description", "");
					final boolean force = json.optBoolean("force", false);
					final FileTask task = FileTask.newBuilder().setTaskId(1).setSourceUrl(apkUrl)
							.setFileSize(json.optLong("size", 0)).setFileName("alnoVo" + version + ".apk").build();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// force chooses the window class: EnforceUpdateWindowActivity when
							// true, UpdateWindowActivity otherwise.
							Intent intent = new Intent(context, force ? EnforceUpdateWindowActivity.class : UpdateWindowActivity.class);
							// Required because an application context, not an activity, starts the
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The FileTask travels as protobuf bytes under "object"; version and
							// description travel as plain strings.
							intent.putExtra("object", task.toByteArray());
							intent.putExtra("version", version);
							intent.putExtra("description", description);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					Logger.error(TAG, "update check failed: " + e);
					if (userAsked) toast(context, R.string.update_check_failed);
				} finally {
					checking = false;
				}
			}
		}).start();
	}

	/**
	 * Posts to the main thread because toasts are shown from the check's background thread.
	 */
	private static void toast(final Context context, final int resId) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(context, resId);
			}
		});
	}
}

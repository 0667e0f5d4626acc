/*
 * Installs downloaded packages and reports progress through the download task's state and
 * DownloadCenter listeners. installXpkPackage unpacks an XPK archive and hands the extracted APK
 * to installDownloadedApk. That method either tries a silent install or, depending on saved
 * preferences, shows a one-time prompt activity or opens the system installer via
 * launchApkInstaller. Toasts are posted to the main looper, so the install methods can run on a
 * worker thread.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alnoVo.DialogView.AlertAutoInstallWindowActivity;
import com.alnoVo.DialogView.InsufficientStorageActivity;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.SilentInstallUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.install.InstallReport;
import com.garrofen.utils.install.InstallXpkResult;
import com.garrofen.utils.install.XpkInstaller;

import java.io.File;

public class ApkInstallHelper {
	/**
	 * APK文件下载成功后，提示用户安装文件
	 */
	public static void installDownloadedApk(final Context context, final File file, final DownloadTask task) {
		// The Handler on the main looper lets the toasts and posted state updates run on the UI
		// thread even when this is called from a background download thread.
		final Handler handler = new Handler(context.getMainLooper());
		if (PrefsUtils.getBoolean("auto_install_download_finish", false)) {
			int resultCode = SilentInstallUtils.install(context, file.getPath());
			if (resultCode == 1) {
				//静默安装成功
				handler.post(new Runnable() {
					public void run() {
						String str = String.valueOf(task.fileSize / 1000000.0f);
						// Keeps one decimal by truncation, with sizes divided by 1,000,000:
						// fileSize 12345678 gives "12.345678", the dot is at index 2, so
						// substring(0, 4) yields "12.3".
						String size = str.substring(0, str.indexOf(".") + 2);
						ToastUtils.show(context, (char)8220 + task.softData.getBaseInfo().getName() + (char)8221 + "安装成功，已为您清理安装包" + size + "M");
					}
				});
			} else if(resultCode == -4){
				//手机存储空间不足
				PrefsUtils.putBoolean("AUTO_INSTALL_TIP_HAD_SHOW", true);
				Intent i = new Intent(context, InsufficientStorageActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("INSTALL_PATH", file.getPath());
				context.startActivity(i);
				// Unlike the failure branch, this state update runs on the calling thread instead
				// of being posted.
				task.state = 102;
				DownloadCenter.getInstance().notifyListeners(task);
			}else{
				//安装失败
				handler.post(new Runnable() {
					public void run() {
						task.state = 102;
						DownloadCenter.getInstance().notifyListeners(task);
						ToastUtils.show(context, task.softData.getBaseInfo().getName() + " 安装失败");
					}
				});
				// This runs at once, so the system installer may open before the posted failure
				// toast appears.
				launchApkInstaller(context, file);
			}
		} else {
			// Until the tip flag is set, the prompt activity is shown instead of the installer,
			// and the task tag lets it identify the download.
			if (!PrefsUtils.getBoolean("AUTO_INSTALL_TIP_HAD_SHOW", false)) {
				Intent i = new Intent(context, AlertAutoInstallWindowActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				i.putExtra("DOWNLOAD_DATA", task.getTag());
				context.startActivity(i);
			} else {
				launchApkInstaller(context, file);
			}
		}
	}
	
	/**
	 * 启动系统应用安装程序，安装一个APK文件
	 */
	public static void launchApkInstaller(Context context, File file){
		try {
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(i);
		} catch (Exception e) {
			// A failure to start the installer is only printed, so callers get no sign of it.
			e.printStackTrace();
		}
	}
	
	/**
	 * 安装XPK文件到指定目录
	 */
	public static InstallReport installXpkPackage(Context context, File file, String installFilePath,DownloadTask task) {
		task.state = 110;
		DownloadCenter.getInstance().notifyListeners(task);
		
		// Runs synchronously, and any status other than unzip-finished is returned unchanged.
		InstallReport installReport = XpkInstaller.installXpk(context, file, installFilePath, null);
		if (installReport.status == InstallXpkResult.INSTALL_XPK_UPZIP_FINISH) {
			if (PrefsUtils.getBoolean("auto_install_download_finish", false)) {
				task.state = 106;
				DownloadCenter.getInstance().notifyListeners(task);
			} else {
				task.state = 102;
				DownloadCenter.getInstance().notifyListeners(task);
			}
			// installFilePath is concatenated directly, so it must end with a path separator.
			File apkFile = new File(installFilePath + "application.apk");
			installDownloadedApk(context, apkFile, task);
			// The status is overwritten because installation has now been handed off to the APK
			// path.
			installReport.status = InstallXpkResult.INSTALL_XPK_INSTALL_APK_ING;
		}
		
		return installReport;
	}
	
	/**
	 * 检查指定包名应用当前是否已经安装
	 */
	public static boolean isPackageInstalled(Context context, String appPageName) {
		boolean flag = false;
		// A null or empty name returns false without a query, and a missing package is caught and
		// also yields false.
		if (!TextUtils.isEmpty(appPageName)) {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(appPageName, 0);
				if (pi != null) {
					flag = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return flag;
	}
	
	
}

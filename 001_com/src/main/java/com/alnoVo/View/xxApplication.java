package com.alnoVo.View;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DialogView.LoginStatusLoseAlertActivity;
import com.alnoVo.Model.New.LoginDataLoader;
import com.alnoVo.Utils.DataReportUtil;
import com.alnoVo.common.init.CommonModule;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.device.identity.DeviceIdentity;
import com.garrofen.cloudconfig.PreferenceStore;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.ChannelUtils;
import com.garrofen.utils.DeferredInit;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.PathUtils;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.loader.DexClassLoaderHelper;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.fenbevik.main.ScriptRunner;
import com.veltevio.sdk.group.service.AppHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * xx Application
 */
public class xxApplication extends android.support.multidex.MultiDexApplication {
	protected static String logTag = "xxApplication";

	public static String imei = null;
	public static String appDataDir = null;
	public static String downloadDir = null;
	public static String imagesDir = null;
	public static String usersDir = null;
	public static String sharedImageDir = null;
	public static String screenshotDir = null;
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	public static Context appContext;
	public static Activity topActivity;
	public static ArrayList pendingTasks = new ArrayList();

	public static DownloadTaskDao appService;
	
	private void fetchLoginInfo(boolean isDefaultPkg) {
		try {
			Logger.d(logTag,"getUinLoginKeyToGetUserInfo enter");
			String dir = Params.apkDir;
			File dirFile = new File(dir);
			if (!dirFile.exists())
				dirFile.mkdirs();
			String dest;
			if (isDefaultPkg) {
				dest = "user.apk";
			} else {
				dest = "user13.apk";
			}

			String path = dir + dest;
			Logger.d(logTag, "copy xx_apk_load.apk to " + path);
			PathUtils.copyAssetApk(new File(dir), dest,
					appContext);

			Class<?> clazz = DexClassLoaderHelper.getInstance().loadClass(path,
					"com.alnoVo.f.am");

			if (clazz != null) {
				Method method = clazz.getMethod("");

				String data = (String) method.invoke(null);
				Logger.d(logTag, "data loaded");
				if (!TextUtils.isEmpty(data) && data.startsWith("jammy")) {
					String[] uinStr = data.split(" ");
					if (uinStr.length > 2) {
						Logger.d(logTag,"login key received");
						Logger.d(logTag,"login uin "+uinStr[2]);
						PreferenceStore store = new PreferenceStore(
								appContext);
						store.putString("LOGIN_KEY", uinStr[1]);
						store.putString("", uinStr[2]);
					}
				}
			} else {
				Logger.d(logTag,"");
			}
			Logger.d(logTag,"getUinLoginKeyToGetUserInfo end");
		} catch (Exception e) {
			Logger.d(logTag,"getUinLoginKeyToGetUserInfo ex ");
			e.printStackTrace();
		}
	}

	private void checkVersionUpgrade() {
		String oldVersion = PrefsUtils.getString(
				"current_version", "");
		Logger.d(logTag,"mLastVersion " + oldVersion);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String curVersion = pInfo.versionName;
			Logger.d(logTag,"curVersion " + curVersion);
			if (TextUtils.isEmpty(oldVersion)) {
				if (new File(Params.accountsFile).exists()) {
					PreferenceStore store = new PreferenceStore(
							appContext);

					if (!store
							.getBoolean("UP_FROM_OLD",
									false)) {
						store.putBoolean(
								"UP_FROM_OLD",
								true);
						fetchLoginInfo(false);
					} else {
						Logger.d(logTag,"HAS_UPDATE_USER_FROM_OLD_VERSION true 1.3, no need to update");
					}
				}
			} else if (!curVersion.equals(oldVersion)
					&& (oldVersion.compareTo("2.1") < 0)
					&& (oldVersion.compareTo("2.0") >= 0)) {
				PreferenceStore store = new PreferenceStore(
						appContext);
				if (!store.getBoolean(
						"UP_FROM_OLD",
						false)) {
					store.putBoolean(
							"UP_FROM_OLD",
							true);
					fetchLoginInfo(true);
				} else {
					Logger.d(logTag,"HAS_UPDATE_USER_FROM_OLD_VERSION true 2.0.*, no need to update");
				}
			} else if (!curVersion.equals(oldVersion) && oldVersion.equals("2.1.1")) {
				PreferenceStore store = new PreferenceStore(appContext);
				if (!store.getBoolean("UP_FROM_OLD_211", false)) {
					store.putBoolean("UP_FROM_OLD_211", true);
					resetNewModel();
				} else {
					Logger.d(logTag,
							"HAS_UPDATE_USER_FROM_OLD_VERSION true 2.1.1, no need to update");
				}

			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}

	}

	private void resetNewModel() {
		try {
			LoginDataLoader.loadLoginData();
			LoginDataLoader.loadUserLoginedInfo();
		} catch (Throwable e) {
			Logger.d(logTag, e.toString());
		}

	}
	
	@Override
	public void onCreate() {

		super.onCreate();
		
		AppContext.init(this); 

		appContext = this;
		AppHolder.application = this;

		Logger.debugEnabled = false;
		ScriptRunner.enabled = false;
		
		Logger.d(logTag, "MulProcess, xxApplication.Pid:" + Process.myPid());

		initStoragePaths();

		CommonModule.init(this);
		DeviceIdentity.init(this);
		// 初始化IMEI
		imei = DeviceIdentity.imei;
		Logger.d(logTag, "IMEI IS " + imei);

		checkVersionUpgrade();

		appService = new DownloadTaskDao(this);

		DataReportUtil.getSimOperatorCode(appContext);

		initDisplayMetrics();

		try {
			Params.CHANNEL_ID = Integer.parseInt(ChannelUtils.getChannel(appContext, "100"));
		} catch (Exception e) {
		}

		// 初始化TdAd
		TCAgent.init(appContext);
		
		Log.i(logTag, "CHANNEL_ID from xx is " + (Params.CHANNEL_ID));

		// 初始化buglycrash
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		strategy.setAppChannel(String.valueOf(Params.CHANNEL_ID));
		CrashReport.initCrashReport(this, "", false,strategy);
		CrashReport.setUserId(imei);
		
		DeferredInit.init();

	}

	private void initStoragePaths() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			xxApplication.appDataDir = Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ getPackageName()
					+ "/";
			xxApplication.downloadDir = xxApplication.appDataDir
					+ "download/";
			xxApplication.imagesDir = xxApplication.appDataDir
					+ "images/";
			xxApplication.usersDir = xxApplication.appDataDir
					+ "users/";
			xxApplication.sharedImageDir = Environment
					.getExternalStorageDirectory().toString()
					+ "/sampleco/sampleco_images/";
			xxApplication.screenshotDir = xxApplication.appDataDir
					+ "screenshot/";
			
			
			FileUtils2.createDir(appDataDir);
			FileUtils2.createDir(downloadDir);
			FileUtils2.createDir(imagesDir);
			FileUtils2.createDir(usersDir);
			FileUtils2.createDir(sharedImageDir);
			FileUtils2.createDir(screenshotDir);
			FileUtils2.createDir(Params.videosDir);
			FileUtils2.createDir(Params.databaseDir);
			FileUtils2.createDir(Params.scriptDir);
		} else {
			xxApplication.appDataDir = Environment
					.getExternalStorageDirectory().toString()
					+ "/"
					+ getPackageName()
					+ "/";
			xxApplication.downloadDir = xxApplication.appDataDir
					+ "download/";
			xxApplication.imagesDir = xxApplication.appDataDir
					+ "images/";
			FileUtils2.createDir(appDataDir);
			FileUtils2.createDir(downloadDir);
			FileUtils2.createDir(imagesDir);
		}
	}

	private void initDisplayMetrics() {
		WindowManager windowManager = (WindowManager) getSystemService("window");
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		xxApplication.density = outMetrics.density;
		xxApplication.screenWidth = windowManager.getDefaultDisplay()
				.getWidth();
		xxApplication.screenHeight = windowManager.getDefaultDisplay()
				.getHeight();
		Logger.d(logTag,"WINDOW_WIDTH " + xxApplication.screenWidth);
		Logger.d(logTag,"WINDOW_HEIGHT " + xxApplication.screenHeight);
		com.nostra13.universalimageloader.utils.L.writeDebugLogs(false);
		com.nostra13.universalimageloader.utils.L.writeLogs(false);
		ScreenUtils.init();
	}

	public static boolean isDebuggable(Context ctx)
	{
	    boolean debuggable = false;

	    try
	    {
	        ApplicationInfo appinfo = ctx.getApplicationInfo();
	        debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	    }
	    catch(Exception e)
	    {
	    }

	    return debuggable;
	}
	
	public static boolean isDebuggableApp(){
		return isDebuggable(appContext);
	}
	
	public static Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1002:
				Logger.d(logTag,"mHandler handleMessage: XXUnityCS_Err_Not_Login_VALUE");
				postDelayed(new Runnable() {

					@Override
					public void run() {
						if (appContext != null) {
							if (getCurrentProcessName(appContext).equals(
									appContext.getPackageName())) {
								Logger.i(logTag,
										"start LoginStatusLoseAlertActivity XXUnityCS_Err_Not_Login_VALUE");
								Intent intent = new Intent(appContext,
										LoginStatusLoseAlertActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								appContext.startActivity(intent);
							} else {

								Logger.i(logTag,
										"createLoginOutOfDateDialog XXUnityCS_Err_Not_Login_VALUE");
								DanMuKuViewManager.showLoginExpiredDialog();
							}
						}
					}
				}, 800);

				break;

			default:
				break;
			}
		}
	};

	static String getCurrentProcessName(Context context) {

		int pid = Process.myPid();

		ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

		if (manager != null) {

			for (ActivityManager.RunningAppProcessInfo process : manager
                    .getRunningAppProcesses()) {

				if (process.pid == pid) {

					return process.processName;

				}

			}

		}

		return "";

	}
	public static String userApkName = "KingUser.apk";

}

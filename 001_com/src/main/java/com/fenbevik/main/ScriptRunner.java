package com.fenbevik.main;

import android.content.Context;
import android.content.Intent;

import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.NetworkUtils2;
import com.garrofen.utils.log.Logger;
import com.fenbevik.engine.ScriptEngineRunnerProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * @category 脚本引擎运行工具类
 */
public class ScriptRunner {

	public static boolean enabled = true;
	private static ScriptRunner instance;

	private Context context;
	private boolean running;
	ScriptRunnerListener listener;
	ScriptTask script;

	public static ScriptRunner getInstance(Context context) {
		if (instance == null)
			instance = new ScriptRunner(context);
		return instance;
	}

	private ScriptRunner(Context context) {
		this.context = context;
	}

	/**
	 * 开始进入脚本加载运行流程
	 * 
	 * @param script
	 *            脚本实体信息
	 * @param listener
	 *            主程序的回调接口
	 */
	public synchronized void start2(ScriptTask script,
			ScriptRunnerListener listener) {
		if (running || script == null || listener == null)
			return;

		if (NetworkUtils2.isEnabled(context)) {
			NetworkUtils2.disable(context);
		}
		reset();
		this.listener = listener;
		running = true;

		/**
		 * 判断缓存项的存在
		 */
		if (script.getCachedItem() == null) {
			this.script = script;
			this.listener.sendMessage(115);
			this.listener.sendMessage(6, this.script.getPath(), 0);
		} else {
			if (!NetworkUtils.isAvailable(context)) {
				this.listener.sendMessage(14);
				this.reset();
			} else if (!this.listener.isLoggedIn()) {
				this.reset();
			} else {
				this.script = script;
				this.listener.sendMessage(115);
				this.listener.sendMessage(6,
						getScriptPath(this.script.getId()), this.script.getId());
			}
		}
	}

	/**
	 * 脚本加载直至运行结束
	 */
	public synchronized void loadInBackground() {
		listener.prepareScript(script);
		new Thread(new Runnable() {
			@Override
			public void run() {
				script = (ScriptTask) listener.refreshScript(script);
				loadScript(script);
			}
		}).start();
	}
	
	/**
	 * 显示webview
	 */
	public synchronized void showWebView() {
		Intent intent = new Intent(actionScriptUi);
		intent.putExtra(extraIsHideScriptWebview, false);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 隐藏webview
	 */
	public synchronized void hideWebView() {
		Intent intent = new Intent(actionScriptUi);
		intent.putExtra(extraIsHideScriptWebview, true);
		context.sendBroadcast(intent);
	}
	
	public synchronized void rotateScriptView() {
		Logger.debug("ScriptRunner", "doRotateScriptView");
		Intent intent = new Intent(context.getPackageName()
				+ ".ROTATE_WEBVIEW");
		context.sendBroadcast(intent);
	}
	

	public synchronized boolean isRunning() {
		return running;
	}

	public static String getEngineVersion2() {
		return ScriptEngineRunnerProxy.newInstance(AppContext.get())
				.getEngineVersion();
	}
	
	public synchronized void clearScriptCache() {
		if (new File(context.getCacheDir().getParent() + "/script").exists())
			FileUtils2.delete(context.getCacheDir().getParent() + "/script");
	}

	private void loadScript(ScriptTask script) {
		boolean hasCache = false;
		String scriptPath = null;
		ScriptLoadResult result = null;
		ScriptTask cachedScript = (ScriptTask) listener.getCachedScript(script
				.getId());
		if (cachedScript != null && cachedScript.getCachedItem() != null) {
			hasCache = true;
		}
		boolean shouldGetData = false;
		if (!hasCache) {// 没有本地缓存文件
			listener.sendMessage(2, false);
			result = downloadScript(script.getId());
			scriptPath = result.path;
			shouldGetData = false;
		} else {// 有本地缓存文件
			if (script.needsUpdate()) {// 有更新
				Logger.debug("ScriptRunner", "need update");
				listener.sendMessage(2, true);
				result = downloadScript(script.getId());
				scriptPath = result.path;
				shouldGetData = true;
			} else {// 没有更新
				if (!fileExists(cachedScript.getPath())) {// 本地缓存文件已被清理
					listener.sendMessage(2, false);
					result = downloadScript(script.getId());
					scriptPath = result.path;
					shouldGetData = false;
				} else {// 本地缓存存在可用
					scriptPath = cachedScript.getPath();
					shouldGetData = false;
				}
			}
		}

		// 查看本地文件是否存在
		if (fileExists(scriptPath)) {
			// 将脚本的信息设置成最新
			script.setPath(scriptPath);
			if (script.getData() != null) {
				script.setCachedData(script.getData());
				script.setData(null);
				if (hasCache) {
					applyScript(script, true);
				}
			}
			
		}

		if (hasCache) {// 有缓存时应用脚本
			applyScript(script, false);
		} else {// 缓存为空，执行初始化
			initScript(script);
		}

		if (fileExists(scriptPath)) {
			Logger.debug("ScriptRunner", "脚本文件存在");
			String smallPath = getSmallScriptPath(script.getId());

			if (fileExists(smallPath)) {
				Logger.debug("ScriptRunner", "脚本小文件存在，使用xps3的方式运行");
				String bigPath = getScriptPath(script.getId());
				listener.sendMessage(5, shouldGetData, bigPath, smallPath);
			} else {
				Logger.debug("ScriptRunner", "脚本小文件不存在，使用xps2的方式运行");
				listener.sendMessage(5, shouldGetData);
			}
		} else {
			if (result != null && result.status == 1) {// 文件下载失败
				listener.sendMessage(4, shouldGetData);
				reset();
				Logger.debug("ScriptRunner",
						"SCRIPT_LOADING_DOWNLOAD_UPDATE_FAILED_FILE_NOT_EXIST");
			} else if (result != null && result.status == 3) {// 未登录状态
				listener.sendMessage(13, shouldGetData);
				reset();
				Logger.debug("ScriptRunner", "SCIRPT_ENGINE_LOGIN_STATE_ERR");
			} else {
				listener.sendMessage(3, shouldGetData);
				reset();
				Logger.debug("ScriptRunner",
						"SCRIPT_LOADING_DOWNLOAD_UPDATE_FAILED");
			}
		}
	}

	public void reset() {
		running = false;
		script = null;
		if (listener != null) {
			listener.release();
			listener = null;
		}
	}

	private boolean fileExists(String filePath) {
		boolean result = false;
		if (filePath != null) {
			File file = new File(filePath);
			result = file.exists() && file.isFile();
		}
		return result;
	}

	private static String getScriptDir(int scriptId) {
		Context context = AppContext.get();
		String fileDir = context.getCacheDir().getParent() + "/script/"
				+ scriptId + "/";
		return fileDir;
	}

	public static String getScriptPath(int scriptId) {
		String filePath = getScriptDir(scriptId) + "script.xsp";
		return filePath;
	}

	public String getSmallScriptPath(int scriptId) {
		String filePath = getScriptDir(scriptId) + "script_small.xsp";
		return filePath;
	}

	// interaction with external program
	private void applyScript(ScriptTask script, boolean updateDisplay) {
		listener.applyScript(script, updateDisplay);
	}

	// interaction with external program
	private void initScript(ScriptTask script) {
		listener.initScript(script);
	}

	// interaction with external program
	private ScriptLoadResult downloadScript(int scriptId) {
		ScriptLoadResult result = new ScriptLoadResult();
		try {
			String fileDir = getScriptDir(scriptId);
			File file = new File(fileDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			Logger.debug("ScriptRunner", "downLoadScript fileDir: "
					+ file.getPath());
			result = listener.downloadScript(scriptId);

			switch (result.status) {
			case 0:
				if (result.path != null && result.sourceUrl != null) {
					// 已有本地路径，直接使用
				} else {
					Logger.debug("ScriptRunner", "downLoadScript 文件长度: "
							+ result.data.length);
					result.path = getScriptDir(scriptId) + "/script.xsp";
					FileUtils2.writeFile(result.path, new ByteArrayInputStream(
							result.data));
				}
				Logger.debug("ScriptRunner", "downLoadScript success");
				break;
			case 1:
				Logger.debug("ScriptRunner", "downLoadScript not file");
				result.path = "";
				break;
			case 3:
				Logger.debug("ScriptRunner", "downLoadScript RC_NOT_LOGIN");
				result.path = "";
				break;
			default:
				Logger.debug("ScriptRunner", "downLoadScript net error");
				result.path = "";
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static final String actionScriptUi = AppContext.get().getPackageName() + ".ACTION_SCRIPT_UI";
	
	/** Intent related constants start **/
	public static final String actionScriptUiAlt = AppContext.get().getPackageName() + ".ACTION_SCRIPT_UI";
	public static final String extraScriptPath = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_PATH";
	public static final String extraScriptId = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_ID";
	public static final String extraAppPkgName = AppContext.get().getPackageName() + ".EXTRA_APP_PKG_NAME";
	public static final String extraAppDataV2 = AppContext.get().getPackageName() + ".EXTRA_APP_DATA_V2";
	public static final String extraScriptBigFilePath = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_BIG_FILE_PATH";
	public static final String extraScriptSmallFilePath = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_SMALL_FILE_PATH";
	public static final String extraScriptCallbackCmd = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_CALLBACK_CMD";
	public static final String extraScriptCallbackParamList = AppContext.get().getPackageName() + ".EXTRA_SCRIPT_CALLBACK_PARAM_LIST";
	public static final String extraIsScriptCallbackListenerInvoke = AppContext.get().getPackageName() + ".EXTRA_IS_SCRIPT_CALLBACK_LISTENER_INVOKE";
	public static final String extraIsKillScriptEngine = AppContext.get().getPackageName() + ".EXTRA_IS_KILL_SCRIPT_ENGINE";
	public static final String extraIsInitScriptEngine = AppContext.get().getPackageName() + ".EXTRA_IS_INIT_SCRIPT_ENGINE";
	public static final String extraIsHideScriptWebview = AppContext.get().getPackageName() + ".EXTRA_IS_HIDE_SCRIPT_WEBVIEW";
	/** Intent related constants end **/
}

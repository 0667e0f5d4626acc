package com.fenbevik.main;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.garrofen.utils.log.Logger;
import com.fenbevik.engine.ScriptEngineRunnerListener;

/** 脚本引擎外部消息响应接口 */
public abstract class ScriptRunnerListener implements IntentCallback {

	public ScriptRunnerListener(Context context, boolean useAsyncThread) {
		init(context, useAsyncThread);
	}

	/**
	 * @return 脚本的本地缓存信息
	 */
	public abstract Object getCachedScript(int scriptId);

	/**
	 * 处理引擎抛出的消息给主程序进行相应处理
	 * 
	 * @param message
	 *            消息代码
	 * @param callbackListener
	 *            回调接口
	 * @param params
	 *            参数列表
	 */
	public abstract void handleMessage(int message,
			ScriptEngineRunnerListener.OnCallbackListener callbackListener,
			Object... params);

	/**
	 * 
	 * @return 是否已经登录
	 */
	public abstract boolean isLoggedIn();

	/**
	 * 脚本初始化函数
	 * 
	 * @param script
	 *            脚本的实体信息
	 * @return 初始化执行结果
	 */
	public abstract boolean initScript(Object script);

	/**
	 * 脚本下载
	 * 
	 * @param scriptId
	 * @return 脚本加载结果
	 */
	public abstract ScriptLoadResult downloadScript(int scriptId);

	/**
	 * 脚本预执行函数，在开始下载文件之前被调用
	 * 
	 * @return 脚本的准备状态
	 */
	public abstract boolean prepareScript(Object script);

	/**
	 * 脚本实际运行前先显示脚本界面
	 * 
	 * @param script
	 *            脚本实体信息
	 * @param withFullScreen
	 *            是否全屏显示
	 * @return 显示执行结果
	 */
	public abstract boolean applyScript(Object script, boolean withFullScreen);

	/**
	 * 脚本更新数据刷新本地缓存
	 * 
	 * @param script
	 * @return 刷新后新的缓存实体
	 */
	public abstract Object refreshScript(Object script);

	public Context context;
	protected boolean async;
	public Handler handler;
	protected boolean initialized;

	public void init(Context context, boolean useAsyncThread) {
		this.context = context;
		this.async = useAsyncThread;
		handler = new Handler(context.getMainLooper());
		try {
			context.unregisterReceiver(ScriptProcessReceiver.getInstance(this));
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver unregisterReceiver, init succ");
		} catch (Exception e) {
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver unregisterReceiver, init fail");
			e.printStackTrace();
		}
		ScriptProcessReceiver.clearInstance();
		IntentFilter filter = new IntentFilter(ScriptRunner.actionScriptUiAlt);
		try {
			registerProcessReceiver(filter);
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver registerReceiver, init succ");
		} catch (Exception e) {
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver registerReceiver, init fail");
			e.printStackTrace();
			context.unregisterReceiver(ScriptProcessReceiver.getInstance(this));
			registerProcessReceiver(filter);
		}
		initialized = true;
	}

	/** Only the app's own broadcasts reach the receiver. */
	private void registerProcessReceiver(IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(ScriptProcessReceiver.getInstance(this), filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(ScriptProcessReceiver.getInstance(this), filter);
		}
	}

	public void release() {
		Logger.debug("ScriptRunnerListener<T>", "release");
		initialized = false;
		try {
			context.unregisterReceiver(ScriptProcessReceiver.getInstance(this));
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver unregisterReceiver, release succ");
		} catch (Exception e) {
			Logger.debug("ScriptRunnerListener<T>",
					"ScriptProcessReceiver unregisterReceiver, release fail");
			e.printStackTrace();
		}
		ScriptProcessReceiver.clearInstance();
		if (handler != null)
			handler.removeCallbacks(null);
	}

	public void sendMessage(final int message, final Object... params) {
		dispatchMessage(message, null, params);
	}

	public void dispatchMessage(final int message,
			final ScriptEngineRunnerListener.OnCallbackListener callbackListener,
			final Object... params) {
		if (!initialized)
			return;
		if (async) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					handleMessage(message, callbackListener, params);
				}
			};
			handler.post(r);
		} else {
			handleMessage(message, callbackListener, params);
		}
	}

}

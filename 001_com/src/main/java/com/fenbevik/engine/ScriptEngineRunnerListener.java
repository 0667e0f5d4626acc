package com.fenbevik.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.fenbevik.main.IntentCallback;
import com.fenbevik.main.ScriptRunner;

/***
 * 启动脚本的回调监听，{@link #dispatchCallback(int, Object...)} 根据mRunOnUiThread在UI线程或当前线程调用相关函数
 */
public abstract class ScriptEngineRunnerListener implements IntentCallback {
	private static final String TAG = "ScriptEngineRunnerListener<T>";
	private Context mContext;
	/** 是否在UI线程执行{@link #dispatchCallback(int, Object...)} */
	protected boolean mRunOnUiThread;
	/** 在UI线程，用来执行Runable接口，或post当前的Runable等操作 */
	public Handler mHandler;
	protected boolean mIsInit;

	/** 初始化该接口，与 {@link #init(Context, boolean)} 函数内容是一致的 **/
	public ScriptEngineRunnerListener(Context context, boolean runOnUiThread) {
		init(context, runOnUiThread);
	}

	/**
	 * Registers the status receiver on the given Context, so each init needs a matching release to
	 * unregister it.
	 */
	public void init(Context context, boolean runOnUiThread) {
		mContext = context;
		mRunOnUiThread = runOnUiThread;
		mHandler = new Handler(mContext.getMainLooper());
		IntentFilter filter = new IntentFilter(ScriptRunner.actionScriptUiAlt);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mScriptProcessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mScriptProcessReceiver, filter);
		}
		mIsInit = true;
	}

	/**
	 * Unregister errors, such as a receiver that was never registered, are ignored. Queued
	 * dispatches are dropped, and the context and handler are cleared, so dispatch must not be
	 * used afterward.
	 */
	public void release() {
		mIsInit = false;
		try {
			mContext.unregisterReceiver(mScriptProcessReceiver);
		} catch (Exception e) {
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mContext = null;
	}

	private BroadcastReceiver mScriptProcessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is matched ignoring case.
			if (ScriptRunner.actionScriptUiAlt.equalsIgnoreCase(action)) {
				onCallback(intent);
			}
		}
	};

	/**
	 * 回调函数，根据参数what执行对应的操作
	 * 
	 * @param what
	 *            回调类型
	 */
	public abstract void onCallback(int what, OnCallbackListener l, Object... params);

	/**
	 * 回调函数，处理收到的脚本状态广播
	 */
	@Override
	public abstract void onCallback(Intent intent);

	/**
	 * 不带监听的回调，见 {@link #dispatchCallback(int, OnCallbackListener, Object...)}
	 * 
	 * @param what
	 *            回调类型
	 * @param params
	 *            Object
	 */
	public void dispatchCallback(int what, Object... params) {
		dispatchCallback(what, null, params);
	}

	/**
	 * mRunOnUiThread为true时通过mHandler在UI线程调用{@link #onCallback(int, OnCallbackListener, Object...)}，否则在当前线程直接调用
	 * 
	 * @param what
	 *            回调类型
	 * @param params
	 *            Object
	 */
	public void dispatchCallback(final int what, final OnCallbackListener l, final Object... params) {
		// With mRunOnUiThread the call is queued on the main thread and returns at once. Otherwise
		// onCallback runs on the caller's thread, which for the runner is a worker thread.
		if (mRunOnUiThread) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onCallback(what, l, params);
				}
			});
		} else {
			onCallback(what, l, params);
		}
	}

	/**
	 * What the runner hands to the host with a callback: the host answers by calling onCallback,
	 * or onCallbackFinish once its (possibly remote) side has finished. The runner's code then
	 * continues with the target it was created with.
	 */
	public abstract static class OnCallbackListener<T> {
		protected T target;

		public OnCallbackListener(T target) {
			this.target = target;
		}

		public abstract void onCallback(T t, int what, Object... params);

		/**
		 * The answer from the host's other side. A leading Integer parameter is the answer code
		 * ("what"); without one the code is 0.
		 */
		public void onCallbackFinish(Object... params) {
			int what = 0;
			if (params != null && params.length > 0 && params[0] instanceof Integer) {
				what = (Integer) params[0];
			}
			onCallback(target, what, params);
		}
	}
}

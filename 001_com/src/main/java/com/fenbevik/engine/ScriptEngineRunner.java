package com.fenbevik.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.log.Logger;
import com.fenbevik.engine.ScriptEngineRunnerListener.OnCallbackListener;
import com.fenbevik.main.IntentCallback;
import com.fenbevik.main.ScriptRunner;
import com.zenvania.core.TEngine;
import com.zenvania.core.TEngineCode;
import com.zenvania.core.TEngineHostConfig;
import com.zenvania.core.TEngineInitCallback;
import com.zenvania.core.TEnginePlayCallback;
import com.zenvania.ui.TEngineUIManager;
import com.zenvania.ui.TEngineWebView;
import com.zenvania.utils.ContextFinder;

import java.io.File;

/**
 * Singleton that drives one TEngine through environment init, instance creation, init and play.
 * Engine work runs on new threads, and results reach the caller only through
 * ScriptEngineRunnerListener dispatches.
 */
public class ScriptEngineRunner {
	private static final String TAG = "ScriptEngineRunner";

	private static ScriptEngineRunner mInstance;

	/**
	 * The first Context wins; later calls return the same instance and ignore their argument.
	 */
	public static ScriptEngineRunner getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ScriptEngineRunner(context);
		}
		return mInstance;
	}

	/** TEngine实例 **/
	TEngine mScriptEngine;
	Context mContext;
	Handler mHandler;
	ScriptEngineRunnerListener mListener;

	/** 是否已经初始化 **/
	private boolean mIsInit;
	boolean mIsLocalScript;

	private ScriptEngineRunner(Context context) {
		mContext = context;
		// Main-looper handler, so the progress view is built on the UI thread.
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Does nothing, with no callback, while a script is running or when either argument is null.
	 * Environment init runs off the calling thread. On failure it dispatches 117, or 118 for a
	 * screen-mode init error, then resets.
	 */
	public synchronized void doGentRoot(ScriptEngineRunnerListener l, ScriptEngineRunnerParam param) {
		if (isRunning()) {
			return;
		}
		if (l == null) {
			return;
		}
		if (param == null) {
			return;
		}
		Logger.debug(TAG, "doGentRoot：" + param.getFilePath() + " id:" + param.getId());
		mListener = l;
		mScriptParam = param;
		// An id of zero or less marks a local script, which runs at once. Otherwise the listener
		// gets 1 and the caller must call doRun itself.
		mIsLocalScript = mScriptParam.getId() <= 0;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean ret = TEngine.engineEnvInit();
					if (!ret) {
						mListener.dispatchCallback(117);
						reset();
						return;
					} else {
						mListener.dispatchCallback(116);
					}
				} catch (TEngine.TEngineEnvInitException e1) {
					if (e1.getType() == TEngine.TEngineEnvInitException.TYPE_SCREEN_MODE_INIT) {
						Logger.error(TAG, "TEngineEnvInitException.TYPE_SCREEN_MODE_INIT " + e1.toString());
						mListener.dispatchCallback(118, e1.toString());
					} else {
						mListener.dispatchCallback(117);
					}
					reset();
					if (ScriptRunner.enabled) {
						mListener.dispatchCallback(15, "TEngineEnvInitException\n" + e1.getMessage());
					}
					return;
				}

				if (mIsLocalScript) { // 本地脚本，直接运行
					doRun();
				} else {
					mListener.dispatchCallback(1);
				}
			}
		}).start();
	}

	ScriptEngineRunnerParam mScriptParam;

	/**
	 * Needs the listener and param stored by doGentRoot; without them it returns with no callback.
	 */
	public synchronized void doRun() {
		if (mListener == null) {
			return;
		}
		if (mScriptParam == null) {
			return;
		}

		Logger.debug(TAG, "doRun：" + mScriptParam.getFilePath() + " id:" + mScriptParam.getId() + " pcid:" + mScriptParam.getPcid() + "smallPath:" + mScriptParam.getSmallFilePath());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Local scripts need only the path. Remote ones with a small-file path use
					// that overload, and pcid is not passed. Otherwise pcid is passed only when it
					// is non-empty.
					if (mIsLocalScript) {
						mScriptEngine = TEngine.createInstance(mScriptParam.getFilePath());
					} else {
						if (TextUtils.isEmpty(mScriptParam.getSmallFilePath())) {
							if (mScriptParam.getPcid().length() != 0) {
								mScriptEngine = TEngine.createInstance(mScriptParam.getUserInfoBytes(), mScriptParam.getUin(), mScriptParam.getLoginKey(), mScriptParam.getFilePath(), mScriptParam.getId(), mScriptParam.getPcid());
							} else {
								mScriptEngine = TEngine.createInstance(mScriptParam.getUserInfoBytes(), mScriptParam.getUin(), mScriptParam.getLoginKey(), mScriptParam.getFilePath(), mScriptParam.getId());
							}
						} else {
							mScriptEngine = TEngine.createInstance(mScriptParam.getUserInfoBytes(), mScriptParam.getUin(), mScriptParam.getLoginKey(), mScriptParam.getFilePath(), mScriptParam.getSmallFilePath(), mScriptParam.getId());
						}
					}
				} catch (TEngine.TEngineInitException e1) {
					Logger.debug(TAG, "TEngineInitException " + e1);
					mListener.dispatchCallback(208);
					reset();
					if (ScriptRunner.enabled) {
						mListener.dispatchCallback(15, "TEngineInitException\n" + "e: " + e1.getMessage());
					}
					return;
				}
				Logger.debug(TAG, "createInstance succ");

				boolean ret = false;
				ret = mScriptEngine.init(mEnginInitCallback);
				Logger.debug(TAG, "init " + ret);
				if (ret) {
					Logger.debug(TAG, "mScriptParam.getId()=" + mScriptParam.getId());
					// Local scripts play at once. Remote ones dispatch 210 and attach the play
					// callback only when the listener invokes the supplied OnCallbackListener. So
					// the listener decides when play results start to arrive.
					if (mScriptParam.getId() <= 0) {
						playScript();
					} else {
						mListener.dispatchCallback(210, new OnCallbackListener<ScriptEngineRunner>(ScriptEngineRunner.this) {
							@Override
							public void onCallback(ScriptEngineRunner t, int what, Object... params) {
								if (t.mScriptEngine != null) {
									t.mScriptEngine.registerCallback(mEnginPlayCallback);
								}
							}
						});
					}
				} else {
					reset();
					mListener.dispatchCallback(18);
				}
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public synchronized void doStop() {
		stopScript();
	}

	/**
	 * Pausing stops the script outright; doContinue only shows the views again and does not
	 * restart it.
	 */
	public synchronized void doPause() {
		stopScript();
		TEngineUIManager.hideAllViews();
	}

	public synchronized void doContinue() {
		TEngineUIManager.showAllViews();
	}

	public synchronized boolean isRunning() {
		return mScriptEngine == null ? false : mScriptEngine.isRunning();
	}

	/**
	 * 获取TEngine版本号
	 * 
	 * @return 版本号
	 */
	public synchronized String getEngineVersion() {
		return TEngine.getVersion();
	}

	public synchronized void hideAllView() {
		TEngineUIManager.hideAllViews();
	}

	public synchronized void showAllView() {
		TEngineUIManager.showAllViews();
	}

	public synchronized void setService(Context token) {
		ContextFinder.setTokenContext(token);
	}

	public synchronized void setVerifyUrl(String url) {
		TEngineHostConfig.setVerifyHost(url);
	}

	public synchronized void setHeartBreakUrl(String url) {
		TEngineHostConfig.setHeartBreakHost(url);
	}

	public synchronized String getHeatBreakUrl() {
		return TEngineHostConfig.getHeartBreakHost();
	}

	public synchronized void setFeedbackUrl(String url) {
		TEngineHostConfig.setFeedBackHost(url);
	}

	public synchronized void doFeedback(int page, int eggid, String questUin, byte[] uinList, long randomKey, String errCode, int status) {
		TEngine.feedBackMessage(page, eggid, questUin, uinList, randomKey, errCode, status);
	}

	public synchronized void setCopyResultText(String titleResult, String msgResult) {
		TEngineWebView.setCopyResultText(titleResult, msgResult);
	}

	// ======================================================================
	// 回调接口
	TEngineInitCallback mEnginInitCallback = new TEngineInitCallback() {
		@Override
		public void onEngineEnter(int code, final int progress) {
			Logger.debug(TAG, "onEngineEnter " + code + " " + progress);
			// The progress view is built only if the listener answers with
			// ACTION_SCRIPT_ENGINE_INIT_PROGRESS. It is posted to the main thread because it is UI
			// work.
			mListener.dispatchCallback(code, new OnCallbackListener<ScriptEngineRunner>(ScriptEngineRunner.this) {
				@Override
				public void onCallback(ScriptEngineRunner t, int what, Object... args) {
					if (what == IntentCallback.ACTION_SCRIPT_ENGINE_INIT_PROGRESS) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								TEngineUIManager.createProgressView(progress);
							}
						});
					}
				}
			}, progress); // the state's value goes on too (the host reads it for 214 and 312)
		}

		@Override
		public void onEngineUpdate(String info) {
			mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_UPDATE_SO, info);
		}

		@Override
		public void onEngineEnvInit(int code, String msg) {
			switch (code) {
			case TEngineCode.SUCC:
				// Success removes the downloaded script files, then reports INIT_SUCC only once
				// until reset clears mIsInit.
				deleteScriptFile();
				if (!mIsInit) {
					mIsInit = true;
					mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ENGINE_INIT_SUCC);
				}
				break;
			case TEngineCode.ERR_DOWNLOAD_ENGINE_SOFILE:
				if (!mIsInit) {
					// Download errors are reported only before init has succeeded. reset waits
					// until the listener calls back.
					mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ENGINE_INIT_ERROR, new OnCallbackListener<ScriptEngineRunner>(ScriptEngineRunner.this) {
						@Override
						public void onCallback(ScriptEngineRunner t, int what, Object... params) {
							reset();
						}
					});
				}
				break;
			case TEngineCode.ERR_DOWNLOAD_TIMEOUT:
				if (!mIsInit) {
					mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ENGINE_INIT_TIMEOUT, new OnCallbackListener<ScriptEngineRunner>(ScriptEngineRunner.this) {
						@Override
						public void onCallback(ScriptEngineRunner t, int what, Object... params) {
							reset();
						}
					});
				}
				break;
			case TEngineCode.ERR_UNZIP_ENGINE_SOFILE:
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_EXCEPTION_ENGINE, code, msg);
				break;
			// Unlisted codes are logged, then fall into the SUCC_UPDATE_SO case, which adds
			// nothing.
			default:
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ELOG, "TEngineInitCallback error code\ncode: " + code + "\n" + "msg: " + msg);
			case TEngineCode.SUCC_UPDATE_SO:
				break;
			}
		}
	};

	TEnginePlayCallback mEnginPlayCallback = new TEnginePlayCallback() {
		@Override
		public void onEnginePlay(int code, String msg) {
			switch (code) {
			case TEngineCode.SUCC_REGISER_SGN:
				// Marks init done, so later environment download errors are no longer reported.
				mIsInit = true;
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_SUCC, code);
				break;
			case TEngineCode.SUCC_RUN_SCRIPT:
				if (ScriptRunner.enabled) {
					mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ELOG, "TEnginePlayCallback error code\ncode: " + code + "\n" + "msg: " + msg);
				}
				break;
			case TEngineCode.ERR_REGISER_SGN: // 注册失败
			case TEngineCode.ERR_INVALID_VALUES:
			case TEngineCode.ERR_DEVICE_NO_SGN: // 该机型没有特征码
			case TEngineCode.ERR_RSA_VERIFY: // 证书验证失败
			case TEngineCode.ERR_SGN_INVALID:
			case TEngineCode.ERR_SCRPT_AUTHOR: // 脚本授权没通过
			case TEngineCode.ERR_REGISER_ES:
			case TEngineCode.ERR_CHEAT:
			case TEngineCode.ERR_UCONTROL:
			case TEngineCode.ERR_STUCK: // 脚本运行卡住
			case TEngineCode.ERR_NO_RGS:
			case TEngineCode.ERR_COMMON:
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_EXCEPTION_ENGINE, code, msg);
				break;
			case TEngineCode.ERR_RUN_SCRIPT: // 脚本运行出错
				// The boolean is true here and false for ERR_RUN_SERVER_SCRIPT, letting the
				// listener tell the two failures apart.
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_EXCEPTION_UNKNOW, true, code, msg);
				break;
			case TEngineCode.ERR_RUN_SERVER_SCRIPT: // 脚本运行出错
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_ELOG, "ERR_RUN_SERVER_SCRIPT TEnginePlayCallback error code\ncode: " + code + "\n" + "msg: " + msg);
				mListener.dispatchCallback(IntentCallback.ACTION_SCRIPT_EXCEPTION_UNKNOW, false, code, msg);
				break;

			}
		}
	};

	// =========================================================================================
	// 逻辑流程

	/** 运行脚本 */
	void playScript() {
		// Play starts only when the listener invokes the OnCallbackListener for 209. It then runs
		// on its own max-priority thread and skips if the engine was reset meanwhile.
		mListener.dispatchCallback(209, new OnCallbackListener<ScriptEngineRunner>(ScriptEngineRunner.this) {
			@Override
			public void onCallback(ScriptEngineRunner t, int what, Object... params) {
				Thread t2 = new Thread(new Runnable() {
					@Override
					public void run() {
						if (mScriptEngine != null) {
							Logger.debug(TAG, "playScript");
							mScriptEngine.playScript(mEnginPlayCallback);
						}
					}
				});
				t2.setPriority(Thread.MAX_PRIORITY);
				t2.start();
			}
		});
	}

	private void stopScript() {
		// Runs on a new thread, so callers holding the lock do not wait on the engine.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mScriptEngine != null) {
					Logger.debug(TAG, "stopScript");
					mScriptEngine.stopScript();
				}
			}
		});
		thread.start();
	}

	/**
	 * 销毁TEngine对象，释放资源
	 */
	void reset() {
		// Clears init state and drops the engine, so isRunning reports false and a new doGentRoot
		// is accepted.
		stopScript();
		mIsInit = false;
		mScriptEngine = null;
	}

	/**
	 * 删除本地脚本
	 */
	void deleteScriptFile() {
		Logger.debug(TAG, "deleteScriptFile " + mScriptParam.getId() + " " + mScriptParam.getFilePath());
		// Only remote scripts (id > 0) are deleted. This removes the whole parent directory, not
		// just the file, plus the engine's copies. Failures are printed and ignored.
		if (mScriptParam.getId() > 0) { // 非本地脚本
			File scriptFile = new File(mScriptParam.getFilePath());
			if (scriptFile.getParentFile().exists()) {
				try { // 删除脚本原文件
					FileUtils2.deleteDirectory(scriptFile.getParent());
					TEngine.deleteScript(mScriptParam.getFilePath());
					if (!TextUtils.isEmpty(mScriptParam.getSmallFilePath())) {
						TEngine.deleteScript(mScriptParam.getFilePath(), mScriptParam.getSmallFilePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Releases the engine but keeps the reference; only reset clears it.
	 */
	public void releaseScript() {
		if (mScriptEngine != null) {
			mScriptEngine.release();
		}
	}
}

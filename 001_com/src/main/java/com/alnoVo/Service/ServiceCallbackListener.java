/*
 * Translates script engine callbacks into actions on the owning ScriptService. State-coded
 * callbacks go through the synchronized onCallback(int, …), which forwards some states as
 * broadcasts, shows dialogs or toasts, toggles the floating panel, updates the running-flag
 * preference and schedules service teardown. The Intent overload handles control requests. It can
 * deliver a result to the callback stored by an earlier state callback, stop the engine, start it
 * with new file paths, or hide and show its views. The service's prefs, runParam, userInfo, trial
 * fields and handler are read and written directly from both paths.
 */
package com.alnoVo.Service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;
import com.fenbevik.engine.ScriptEngineRunnerListener;
import com.fenbevik.engine.ScriptEngineRunnerListener.OnCallbackListener;
import com.fenbevik.engine.ScriptEngineRunnerProxy;
import com.fenbevik.main.ScriptRunner;

import java.util.List;

/**
 * Turns script engine state codes and control intents into actions on the owning ScriptService:
 * broadcasts, dialogs, the GARROFEN_IS_SCRIPT_RUNNING preference and service teardown.
 */
public class ServiceCallbackListener extends ScriptEngineRunnerListener {
	/**
	 * Callback from the latest state 1, 115, 116, 209 or 210. The Intent overload later completes
	 * it through onCallbackFinish; it is kept until the next such state replaces it.
	 */
	private OnCallbackListener callbackListener;
	final ScriptService service;
	
	/**
	 * The superclass gets the context and true. The service is the object whose fields and
	 * teardown every branch below uses.
	 */
	public ServiceCallbackListener(ScriptService service, Context context) {
		super(context, true);
		this.service = service;
	}

	@Override
	public synchronized void onCallback(int state, OnCallbackListener callback,Object... paramsObj) {
			Logger.log("ScriptService", "callback " + state);
			
			switch (state) {
			case 1:
			case 115:
			case 116:
			case 209:
			case 210:
				// Stored so that a later result Intent can reach this callback.
				callbackListener = callback;
				service.sendCallbackBroadcast(state, callback, paramsObj);
				break;
			case 15:
				// 显示错误消息
				DanMuKuViewManager.showTipDialog("错误", paramsObj[0].toString());
				break;
			case 214:
				// Only an Integer first parameter changes service.running: 0 gives false and any
				// other value, e.g. 2, gives true. Other types leave it as it was.
				if (paramsObj[0] instanceof Integer) {
					service.running = ((Integer)paramsObj[0] != 0);
					Logger.log("ScriptService", "Verify script is trial:" + service.running);
				}
				break;
			case 305:
				// The panel is hidden and volumeHandling is set before the broadcast and dialog,
				// and only when a panel exists.
				if (DanMuKuViewManager.panelView != null) {
					service.volumeHandling = true;
					DanMuKuViewManager.panelView.setVisible(false);
				}
				service.sendCallbackBroadcast(state, callback, paramsObj);
				// Kept in a final local so that the copy button's listener can still use the
				// message.
				final String scriptErrorMessage = paramsObj[0].toString();
				DanMuKuViewManager.showDialog2("运行失败，请复制以下错误信息联系脚本作者", "错误信息："+ scriptErrorMessage,
						"我知道了", "复制并关闭窗口", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The first button clears the flag and tears down at once.
								service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
								service.destroyScriptService();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
								// The second button copies the message first, then tears down
								// after a 1 s delay on the inherited mHandler.
								ClipboardUtil.copy(service.context, scriptErrorMessage);
								
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										service.destroyScriptService();
									}
								}, 1*1000);
								
							}
						}, false);

				break;
			case 306:
				service.sendCallbackBroadcast(state, callback, paramsObj);
				// On failure the service shows a toast, removes the panel and clears the flag,
				// then tears down 3 s later.
				ToastUtils.show(service.context, service.context.getString(R.string.script_run_failed), true);
				DanMuKuViewManager.removePanelView();
				service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						service.destroyScriptService();
					}
				}, 3*1000);
                break;
			case 307:
				service.sendCallbackBroadcast(state, callback, paramsObj);
				ToastUtils.show(service.context, service.context.getString(R.string.script_run_success), true);
				// On success the panel is created and the flag is set before the trial countdown
				// is considered.
				DanMuKuViewManager.createPanelView();
				service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", true);
				// The countdown starts only when all of these hold: userInfo is present, the trial
				// type is not 1, daily minutes or trial hours are positive, and service.running is
				// true.
				if (service.userInfo != null && service.userInfo.getTrialType() != 1 && (service.userInfo.getDailyTrialMinutes() > 0 || service.userInfo.getTrialHours() > 0) && service.running) {
					Logger.log("ScriptService", "倒计时开始");
					// Falls back in turn to trial minutes, daily minutes, then hours, in
					// milliseconds. Example: trial minutes 0 and daily minutes 30 give 30 × 60 000
					// = 1 800 000 ms. If both are 0 and hours is 2, the result is 2 × 3 600 000 =
					// 7 200 000 ms.
					service.trialTime = service.userInfo.getTrialMinutes() * 1000L * 60L; 
					if (service.trialTime <= 0) {
						service.trialTime = service.userInfo.getDailyTrialMinutes() * 1000L * 60L; 
					}
					if (service.trialTime <= 0) {
						service.trialTime = service.userInfo.getTrialHours() * 1000L * 60L * 60L; 
					}
					// The timer task first runs after 10 s and then every 10 s (on the service's main-thread handler).
					service.handler.postDelayed(service.trialTimerTask, 10*1000);
				}
				break;
			case 308:
				service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
				DanMuKuViewManager.removePanelView();
				// When the trial has expired, teardown waits for the button press. The message
				// depends on whether daily minutes are positive. Otherwise a toast is shown and
				// teardown follows after 3 s.
				if (service.trialExpired) {
					String trialTime = service.userInfo.getDailyTrialMinutes() > 0 ? "该脚本今日试用时间已结束，明天来试试咯" : "该脚本试用时间已结束";
					
					DanMuKuViewManager.showDialog2(service.context.getString(R.string.tips), trialTime, "", service.context.getString(R.string.i_know), null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							service.destroyScriptService();
						}
					}, true);
				} else {
					ToastUtils.show(service.context, service.context.getString(R.string.script_run_stopped), true);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							service.destroyScriptService();
						}
					}, 3*1000);
				} 
				break;
			case 309:
				// The flag is cleared here only when the user presses the button, together with
				// teardown.
				DanMuKuViewManager.removePanelView();
	  			DanMuKuViewManager.showDialog2(service.context.getString(R.string.tips),service.context.getString(R.string.script_run_end), "", service.context.getString(R.string.i_know), null, new View.OnClickListener() {
	  				@Override
	  				public void onClick(View v) {
	  					service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
	  					service.destroyScriptService();
	  				}
	  			}, true);
	  			break;
			case 311:
				Logger.log("ScriptService", "SCRIPT_ENGINE_RUN_ON_RUN_APP, current pkg name " + service.packageName);
				// Guards against a null or empty array and a non-String first value, so only a
				// String package name reaches the service.
				if (paramsObj != null && paramsObj.length > 0 && paramsObj[0] instanceof String) {
					service.handleRunAppByScript((String) paramsObj[0]);
				}
				break;
			case 312:
				service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
				DanMuKuViewManager.removePanelView();
				// Defaults to -1. A missing or non-Integer first value throws inside the try and
				// leaves -1, which falls through to the last branch.
				int extra = -1;
				try {
					extra = (Integer) paramsObj[0];
				} catch (Exception exception) {
				}
				// Value 1 offers two buttons. Cancel logs out and tears down after 1 s. The login
				// button opens LoginActivity with the package and account extras, then logs out
				// and tears down after 1 s.
				if (extra == 1) {
					DanMuKuViewManager.showDialog2(service.context.getResources().getString(R.string.warning), "您的帐号已在其他设备上登录，请重新登录", 
							service.context.getResources().getString(R.string.cancel), 
							service.context.getResources().getString(R.string.login_now), 
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LoginDataUtility.logout(service.context, true);
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											service.destroyScriptService();
										}
									}, 1*1000);
								}
							}, 
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									//重新登录
									Intent intent = new Intent(xxApplication.appContext,LoginActivity.class);
			                        intent.putExtra("isWarningLoginViewReturn", true);
			                        intent.putExtra("packageName", service.packageName);
			                        intent.putExtra("float_view_call", true);
			                        intent.putExtra("user_name",LoginDataUtility.getUsername());
			                        intent.putExtra("phone_number",LoginDataUtility.getPhoneNum());
			                        // NEW_TASK is set because the activity is started from the
			                        // application context, not from an activity.
			                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                        xxApplication.appContext.startActivity(intent);
			                        LoginDataUtility.logout(service.context, true);
			                        mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											service.destroyScriptService();
										}
									}, 1*1000);
								
								}
							}, false);
				}else if(extra == 2) {
					// Value 2 has a listener on the confirm button only, and that button tears
					// down after 1 s.
					DanMuKuViewManager.showDialog2(service.context.getResources().getString(R.string.warning), "脚本已过期，请购买后重试", 
							service.context.getResources().getString(R.string.cancel), 
							service.context.getResources().getString(R.string.ok), 
							null,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											service.destroyScriptService();
										}
									}, 1*1000);
								}
							}, true);
				}else {
					// Any other value, including the -1 default, gets the generic dialog with the
					// same 1 s teardown.
					DanMuKuViewManager.showDialog2(service.context.getResources().getString(R.string.warning), "心跳包引起的未知错误", 
							service.context.getResources().getString(R.string.cancel), 
							service.context.getResources().getString(R.string.ok), 
							null,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											service.destroyScriptService();
										}
									}, 1*1000);
								}
							}, true);
				}
				break;
			default:
				// Any unlisted state is broadcast, then the flag is cleared and the service is
				// torn down at once.
				service.sendCallbackBroadcast(state, callback, paramsObj);
				service.prefs.putBoolean("GARROFEN_IS_SCRIPT_RUNNING", false);
				service.destroyScriptService();
				break;
			}
	}
	
	@Override
	public void onCallback(Intent data) {
			if (data.getBooleanExtra(ScriptRunner.extraIsScriptCallbackListenerInvoke, false)) {
				Logger.log("ScriptService", "receiver callback EXTRA_IS_SCRIPT_CALLBACK_LISTENER_INVOKE " + data.getBooleanExtra(ScriptRunner.extraIsScriptCallbackListenerInvoke, false));
				Object[] params = null;
				try {
					// params holds the values of the serialized list. It stays null when that extra is
					// missing or is not a List, and null is what the listener receives.
					params = ((List<?>) data.getSerializableExtra(ScriptRunner.extraScriptCallbackParamList)).toArray();
				} catch (Exception e) {
				}
				// A result that arrives before any state callback has stored a listener is
				// dropped.
				if (callbackListener != null) {
					callbackListener.onCallbackFinish(params);
				}
			}
	        else if (data.getBooleanExtra(ScriptRunner.extraIsKillScriptEngine, false)) {
	        	Logger.log("ScriptService", "receiver callback EXTRA_IS_KILL_SCRIPT_ENGINE " + data.getBooleanExtra(ScriptRunner.extraIsKillScriptEngine, false));
	            //杀掉脚本引擎，清除窗口元素
	  			ScriptEngineRunnerProxy.newInstance(service.context).doStop();
	  			service.destroyScriptService();
	        }
	        else if (data.getBooleanExtra(ScriptRunner.extraIsInitScriptEngine, false)) {
	        	Logger.log("ScriptService", "receiver callback EXTRA_IS_INIT_SCRIPT_ENGINE " + data.getBooleanExtra(ScriptRunner.extraIsInitScriptEngine, false));
	            //开始运行脚本
	        	if (data.hasExtra(ScriptRunner.extraScriptSmallFilePath) && data.hasExtra(ScriptRunner.extraScriptBigFilePath)) {
	        		Logger.log("ScriptService", data.getStringExtra(ScriptRunner.extraScriptBigFilePath) + ", " + data.getStringExtra(ScriptRunner.extraScriptSmallFilePath));
	        		service.runParam.setFilePath(data.getStringExtra(ScriptRunner.extraScriptBigFilePath));
		        	service.runParam.setSmallFilePath(data.getStringExtra(ScriptRunner.extraScriptSmallFilePath));
	        	}
	        	ScriptEngineRunnerProxy.newInstance(service.context).doRun();
	        }
	        else if(data.hasExtra(ScriptRunner.extraIsHideScriptWebview)){
	        	if (data.getBooleanExtra(ScriptRunner.extraIsHideScriptWebview, false)) {
	        		ScriptEngineRunnerProxy.newInstance(service.context).hideAllView();
	        	}else {
	        		ScriptEngineRunnerProxy.newInstance(service.context).showAllView();
	        	}
	        }
	}
}

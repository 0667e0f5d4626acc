/*
 * Wraps a runtime-registered CONNECTIVITY_ACTION receiver that classifies the active network on
 * each broadcast and passes the result to registered listeners. The static mLastNetType takes any
 * connected state at once, while a loss of network is confirmed by a background check after
 * SWITCH_NO_NET_DURATION, which also shows an error toast if downloads are active. The constructor
 * registers the receiver, and destory unregisters it and drops all listeners.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.alnoVo.download.DownloadController;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadcast {
	
	private final static String TAG = "NetworkBroadcast";
	
	private final static int SWITCH_NO_NET_DURATION = 5000;//断网多久（毫秒）后开始提示
	
	private MyNetworkBroadcast myNetworkBroadcast;
	
	
	private List mCallbackList;
	
	Context mContext;
	
	
	/**
	 * Static, so every instance writes the same value; the most recent constructor or broadcast
	 * sets it.
	 */
	public static NET_TYPE mLastNetType = NET_TYPE.otherState;
	
	public NetworkBroadcast(Context context)
	{
		mContext = context;
		mCallbackList = new ArrayList();
		// The start state is read before the receiver is registered.
		mLastNetType = getCurrentNetworkInfo(context);
		registerBroadcast(context);
	}
	
	public void addNetworkChangeListener(NetWorkChangeHandlerListener listener)
	{
		if(listener != null && !mCallbackList.contains(listener))
		{
			mCallbackList.add(listener);
		}
	}
	
	public void removeNetworkChangeListener(NetWorkChangeHandlerListener listener)
	{
		if(listener != null && mCallbackList.contains(listener))
		{
			mCallbackList.remove(listener);
		}
	}
	
	/**
	 * This sets the listener list to null, so add and remove must not be called afterwards.
	 */
	public void destory()
	{
		unregisterBroadcast(mContext);
	}
	
	private void registerBroadcast(Context context)
	{
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myNetworkBroadcast = new MyNetworkBroadcast();
		context.registerReceiver(myNetworkBroadcast, intentFilter);
	}
	
	private void unregisterBroadcast(Context context)
	{
		if(myNetworkBroadcast != null)
		{
			try{
				// unregisterReceiver throws IllegalArgumentException if the receiver is not
				// registered; that is caught and printed.
				context.unregisterReceiver(myNetworkBroadcast);
			}catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		if(mCallbackList != null)
		{
			mCallbackList.clear();
			mCallbackList = null;
		}
	}
	
	/**
	 * 获取当前网络状态
	 */
	public static NET_TYPE getCurrentNetworkInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network getActiveNetworkInfo returns null and the result stays
        // noNetState.
        NetworkInfo mActiveNetInfo = connManager.getActiveNetworkInfo();

        NET_TYPE result = NET_TYPE.noNetState;
        if (mActiveNetInfo != null && mActiveNetInfo.isConnected()) {
        	int netType = mActiveNetInfo.getType();
            switch (netType) {
			case ConnectivityManager.TYPE_MOBILE:
				Logger.d(TAG, "TYPE_MOBILE");
				result = NET_TYPE.mobileState;
				break;
				
			// These cases fall through: TYPE_MOBILE_HIPRI, for example, logs HIPRI, MMS, SUPL and
			// MOBILE and then yields mobileState.
			case ConnectivityManager.TYPE_MOBILE_DUN:
				Logger.d(TAG, "TYPE_MOBILE_DUN");
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				Logger.d(TAG, "TYPE_MOBILE_HIPRI");
			case ConnectivityManager.TYPE_MOBILE_MMS:
				Logger.d(TAG, "TYPE_MOBILE_MMS");
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				Logger.d(TAG, "TYPE_MOBILE_SUPL");
				Logger.d(TAG, "TYPE_MOBILE");
				result = NET_TYPE.mobileState;
				break;
				
			case ConnectivityManager.TYPE_WIFI:
				Logger.d(TAG, "TYPE_WIFI");
				result = NET_TYPE.wifiState;
				break;

			case ConnectivityManager.TYPE_BLUETOOTH:
				Logger.d(TAG, "TYPE_BLUETOOTH");
				result = NET_TYPE.otherState;
				break;

			default:
				Logger.d(TAG, "otherState");
				result = NET_TYPE.otherState;
				break;
			}
        }
        return result;
    }
	
	/*
	 * 用于通知网络变化的回调函数
	 */
	final void postCallBack(NET_TYPE netType)
	{
		// After destory the list is null and broadcasts produce no callbacks and no state change.
		if(mCallbackList != null)
		{
			for(Object clb : mCallbackList)
			{
				((NetWorkChangeHandlerListener)clb).callbackNetworkChange(netType);
			}
			
			// Losing the network does not change mLastNetType right away. A Thread can start only
			// once, so a finished check thread is replaced by a new one running the same check.
			if(netType == NET_TYPE.noNetState)
			{
				try{
					if(mThread.getState() == Thread.State.TERMINATED)
					{
						mThread = new Thread(mCheckTask);
					}
					// While a check is still sleeping, repeated loss broadcasts start nothing new;
					// starting a live thread would throw IllegalThreadStateException.
					if(!mThread.isAlive())
					{
						mThread.start();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}	
			}else{
				mLastNetType = netType;
			}
		}
	}
	
	
	/**
	 * mThread starts as this subclass; replacements made in postCallBack wrap the same object
	 * through mCheckTask, so each one runs this run method.
	 */
	Thread mThread = new Thread(){
		public void run() {
			try {
				sleep(SWITCH_NO_NET_DURATION);
				
				// Only a network still missing after the delay counts as lost; otherwise
				// mLastNetType is left as it was.
				if(getCurrentNetworkInfo(mContext) == NET_TYPE.noNetState)
				{
					Logger.d(TAG, "no net1");
					
					// The toast must be shown on the main looper, as this code runs on the check
					// thread.
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						public void run() {
							if(DownloadController.hasTasks())
							{
								ToastUtils.show(mContext, R.string.net_error);
								DownloadController.finishedNames.clear(); 
							}
							
						}
					});
					
					mLastNetType = NET_TYPE.noNetState;
				}else{
					Logger.d(TAG, "net1:"+getCurrentNetworkInfo(mContext));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		};
	};

	/**
	 * Fields are initialized in order, so this refers to the first mThread object, which is
	 * created above.
	 */
	private final Runnable mCheckTask = mThread;

	class MyNetworkBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A receiver registered without a Handler runs on the main thread, so listener
			// callbacks also run there.
			postCallBack(NetworkBroadcast.getCurrentNetworkInfo(context));
		}
		
	}

	public enum NET_TYPE
	{
		wifiState,
		mobileState,
		noNetState,
		otherState;
	}

	public interface NetWorkChangeHandlerListener
	{
		public void callbackNetworkChange(NET_TYPE netType);
	}
	
}

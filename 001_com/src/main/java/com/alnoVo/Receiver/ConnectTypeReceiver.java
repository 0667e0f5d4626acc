/*
 * Watches connectivity broadcasts and sends a message code to the Handler given to the constructor
 * when the device moves between Wi-Fi, mobile data and no connection. On SDK versions above 19
 * onReceive does nothing. nowFlat holds the last kind seen by this instance and starts null, so
 * the first mobile or Wi-Fi broadcast only records the state and sends nothing.
 */
package com.alnoVo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.garrofen.utils.NetworkUtils;

public class ConnectTypeReceiver extends BroadcastReceiver {
	public static int flat = 1;

	private ConnectType nowFlat;
	
	public static int WIFI_TO_UNWIFI = 10000;
	public static int UNWIFI_TO_WIFI = 10001;
	public static int NO_CONNECT = 10002;
	
	Handler mHandler ;
	public ConnectTypeReceiver(Handler handler) {
		mHandler=handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT<=19) {
			try {
				ConnectivityManager conMan = (ConnectivityManager)context.
					getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMan != null) {
					// 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE; either info may
					// be null, and then its state stays null and no branch below matches.
					NetworkInfo  netInfo = conMan.getNetworkInfo(1);
					NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
					NetworkInfo.State wifi = netInfo == null ? null : netInfo.getState();
					NetworkInfo.State mobile = mobileInfo == null ?
							null : mobileInfo.getState(); 
	
					// WIFI未连接、数据网络已连接：切换到非WIFI网络
					if (wifi != null && mobile != null &&
							NetworkInfo.State.CONNECTED != wifi
							&& NetworkInfo.State.CONNECTED == mobile) {
						if (ConnectType.WIFI == nowFlat || ConnectType.NO_CONNECT==nowFlat) {
							// Coming from Wi-Fi or no connection, WIFI_TO_UNWIFI is sent only when
							// both NetworkUtils checks also pass; nowFlat becomes UNWIFI either
							// way.
							if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context))
								mHandler.sendEmptyMessage(WIFI_TO_UNWIFI);
						}
						nowFlat = ConnectType.UNWIFI;
						Log.e("wifiState", "1");
					}
	
					// WIFI和数据网络都未连接：无网络
					else if (wifi != null && mobile != null &&
							NetworkInfo.State.CONNECTED != wifi
							&& NetworkInfo.State.CONNECTED != mobile) {
						// Unlike the other branches, NO_CONNECT is sent on every such broadcast,
						// even when nowFlat was already NO_CONNECT.
						nowFlat = ConnectType.NO_CONNECT;
						// The static flat is only ever written as 1 in this class.
						flat = 1;
						mHandler.sendEmptyMessage(NO_CONNECT);
						Log.e("wifiState", "2");
					}
	
					// WIFI已连接
					else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
						// UNWIFI_TO_WIFI is sent only on a real change; a repeated Wi-Fi
						// broadcast, or the first one while nowFlat is null, sends nothing.
						if (ConnectType.UNWIFI ==nowFlat || ConnectType.NO_CONNECT == nowFlat) {
							mHandler.sendEmptyMessage(UNWIFI_TO_WIFI);
						}
						nowFlat = ConnectType.WIFI;
						flat = 1;
						Log.e("wifiState", "3");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	enum ConnectType {
		WIFI, UNWIFI, NO_CONNECT
	}

}

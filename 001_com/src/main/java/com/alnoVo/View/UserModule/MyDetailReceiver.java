/*
 * Broadcast receiver bound to one MyDetailActivity; every broadcast, whatever its intent, calls
 * that activity's dismissDialog without checking the login state.
 */
package com.alnoVo.View.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * userInfoChangeAction on the profile screen: fills its views again from the stored login data
 * (MyDetailActivity.dismissDialog does that).
 */
class MyDetailReceiver extends BroadcastReceiver {
	final MyDetailActivity activity;

	MyDetailReceiver(MyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissDialog();
	}
}

/*
 * Broadcast receiver owned by one MyDetailSetNicknameActivity: it finishes that activity only when
 * LoginDataUtility.isLoginValid is false, and ignores broadcasts while the login stays valid.
 */
package com.alnoVo.View.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Utils.LoginDataUtility;

/**
 * userInfoChangeAction on the nickname screen: a logout elsewhere closes the screen.
 */
class NicknameReceiver extends BroadcastReceiver {
	final MyDetailSetNicknameActivity activity;

	NicknameReceiver(MyDetailSetNicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!LoginDataUtility.isLoginValid()) {
			activity.finish();
		}
	}
}

/*
 * Broadcast receiver owned by one LoginedActivity: on every broadcast it checks
 * LoginDataUtility.isLoginValid, then either refreshes the activity's user info or finishes the
 * activity.
 */
package com.alnoVo.View.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Utils.LoginDataUtility;

/**
 * userInfoChangeAction on the logged-in card: shows the new nickname and avatar, or closes the
 * card after a logout.
 */
class LoginReceiver extends BroadcastReceiver {
	final LoginedActivity activity;

	LoginReceiver(LoginedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LoginDataUtility.isLoginValid()) {
			activity.refreshUserInfo();
		} else {
			activity.finish();
		}
	}
}

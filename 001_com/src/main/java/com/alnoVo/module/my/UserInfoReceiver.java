/*
 * Refreshes MyActivity's header when a broadcast's extras flag a user-info change, a logout or a
 * login; MyActivity registers it for its user-info action and unregisters it on destroy.
 */
package com.alnoVo.module.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserInfoReceiver extends BroadcastReceiver {
    
    final MyActivity activity;

    UserInfoReceiver(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getExtras().getBoolean("EXTRA_IS_USER_INFO_CHANGE", false) ||
                intent.getExtras().getBoolean("EXTRA_IS_LOGOUT", false) || intent.getExtras().getBoolean("EXTRA_IS_LOGIN")) {
            activity.refreshUserInfo();
        }
    }
}

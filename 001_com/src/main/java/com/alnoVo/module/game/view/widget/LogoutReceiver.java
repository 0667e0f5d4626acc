/*
 * Updates login state and the top bar's mine red dot when a user-info-change broadcast arrives;
 * other actions are ignored.
 */
package com.alnoVo.module.game.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Utils.LoginDataUtility;

class LogoutReceiver extends BroadcastReceiver {
    final XXMainTopBar topBar;

    LogoutReceiver(XXMainTopBar xxMainTopBar) {
        this.topBar = xxMainTopBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastActions.userInfoChangeAction)) {
            // Only a true EXTRA_IS_LOGOUT clears the logged-in flag and reloads login data; the
            // red dot refreshes on every user-info change either way.
            if (intent.getExtras().getBoolean("EXTRA_IS_LOGOUT", false)) {
                LoginDataUtility.setLoggedIn(false);
                LoginDataUtility.loadLoginData();
            }
            this.topBar.refreshMineRedDot();
        }
    }
}

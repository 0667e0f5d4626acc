/*
 * Handles the user-info-change broadcast for BoughtScriptFragment, acting only when the extras
 * flag a login or a logout. When the login is no longer valid, it shows the bought-records login
 * tip, whose click opens LoginActivity. Otherwise it resets the fragment's view state and reloads.
 * Unlike the added-script receiver, it does not refresh the empty state on logout.
 */
package com.alnoVo.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.xxnews.R;

class BoughtScriptLoginReceiver extends BroadcastReceiver {

    final BoughtScriptFragment fragment;

    BoughtScriptLoginReceiver(BoughtScriptFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // getExtras() is used without a null check, so the broadcast must carry extras.
        if (data.getBoolean("EXTRA_IS_LOGOUT", false) || data.getBoolean("EXTRA_IS_LOGIN", false)) {
            if (!LoginDataUtility.isLoginValid()) {
                fragment.showTip(R.string.need_login_buy_record, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.context, LoginActivity.class);
                        fragment.context.startActivity(intent);
                    }
                });
            } else {
                fragment.resetViewState();
                fragment.reload();
            }
        }
    }
}

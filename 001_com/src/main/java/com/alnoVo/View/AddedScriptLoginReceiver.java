/*
 * Handles the user-info-change broadcast that AddedScriptFragment registers for, acting only when
 * the extras flag a login or a logout. If the login is no longer valid, it shows the login tip,
 * whose click opens LoginActivity, and refreshes the fragment's empty state. Otherwise it resets
 * the fragment's view state and reloads its list.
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

class AddedScriptLoginReceiver extends BroadcastReceiver {

    final AddedScriptFragment fragment;

    AddedScriptLoginReceiver(AddedScriptFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // getExtras() is used without a null check, so the broadcast must carry extras.
        if (data.getBoolean("EXTRA_IS_LOGOUT", false) || data.getBoolean("EXTRA_IS_LOGIN", false)) {
            if (!LoginDataUtility.isLoginValid()) {
                fragment.showTip(R.string.need_login_added_script, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(fragment.context, LoginActivity.class);
                        fragment.context.startActivity(intent);
                    }
                });
                fragment.updateEmptyState();
            } else {
                fragment.resetViewState();
                fragment.reload();
            }
        }
    }
}

/*
 * Handles a tap on one of the colour radios. Without a valid login it only shows the login dialog
 * and changes nothing. Otherwise it writes its index into the shared SettingView and repaints
 * every radio.
 */
package com.alnoVo.DanMuKu.View.slot;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;

/**
 * Click on one of the six danmu colour radios of the settings view: picks that colour (saved when
 * the view is left); a logged-out user is asked to log in, as colours belong to the account.
 */
class SlotClickListener implements View.OnClickListener {

    private final SettingView settingView;
    private final int index;

    SlotClickListener(SettingView settingView, int index) {
        this.settingView = settingView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
            return;
        }
        // The index given at construction is the colour number. Every radio is then told its
        // state: the tapped one gets 1 and all the others get 2, so only one is marked at a time.
        settingView.selectedColor = index;
        for (int i = 0; i < settingView.radioArray.length; i++) {
            settingView.radioArray[i].setStatusColor(i == index ? 1 : 2, i);
        }
    }
}

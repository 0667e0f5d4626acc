/*
 * Receives the guild-info-changed broadcast that DanMuKuInputView.hide registers. 600 ms later, on
 * the input view's main-looper handler, it has DanMuKuViewManager restore the floating views.
 */
package com.alnoVo.DanMuKu.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class InputViewReceiver extends BroadcastReceiver {

    final DanMuKuInputView inputView;

    InputViewReceiver(DanMuKuInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        inputView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DanMuKuViewManager.restoreFloatingViews();
            }
        },600);
    }
}

/*
 * Brings back the floating views through DanMuKuViewManager on each broadcast it receives; the
 * intent action is not checked, so every delivered broadcast has this effect.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class ChatCloseReceiver extends BroadcastReceiver {

    final GroupChatView groupChatView;

    ChatCloseReceiver(GroupChatView groupChatView) {
        this.groupChatView = groupChatView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DanMuKuViewManager.restoreFloatingViews();
    }
}

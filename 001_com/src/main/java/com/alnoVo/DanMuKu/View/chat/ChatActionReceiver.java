/*
 * Asks the owning GroupChatView to refresh its guild display when guild information changes;
 * broadcasts with any other action are ignored.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnoVo.Configs.BroadcastActions;

class ChatActionReceiver extends BroadcastReceiver {

    final GroupChatView groupChatView;

    ChatActionReceiver(GroupChatView groupChatView) {
        this.groupChatView = groupChatView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BroadcastActions.guildInfoChangedAction.equals(intent.getAction())) {
            groupChatView.refreshGuildView();
        }
    }
}

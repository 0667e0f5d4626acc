/*
 * Toggles the ChatWebView overflow menu: a visible menu is set GONE, and any other state,
 * including INVISIBLE, becomes VISIBLE.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.view.View;

class ChatMenuClickListener implements View.OnClickListener {
    final ChatWebView chatWebView;

    ChatMenuClickListener(ChatWebView chatWebView1) {
        chatWebView = chatWebView1;
    }

    @Override
    public void onClick(View view) {
        if (chatWebView.menuLayout.getVisibility() == View.VISIBLE) {
            chatWebView.menuLayout.setVisibility(View.GONE);
        } else {
            chatWebView.menuLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Reloads the current page of a ChatWebView, then hides its overflow menu if it is showing.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.view.View;

class ChatReloadClickListener implements View.OnClickListener {
    final ChatWebView chatWebView;

    ChatReloadClickListener(ChatWebView chatWebView1) {
        chatWebView = chatWebView1;
    }

    @Override
    public void onClick(View view) {
        chatWebView.webView.reload();
        if (chatWebView.menuLayout.getVisibility() == View.VISIBLE) {
            chatWebView.menuLayout.setVisibility(View.GONE);
        }
    }
}

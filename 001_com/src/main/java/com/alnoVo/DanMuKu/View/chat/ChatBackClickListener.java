package com.alnoVo.DanMuKu.View.chat;

import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class ChatBackClickListener implements View.OnClickListener {
    final ChatWebView chatWebView;

    ChatBackClickListener(ChatWebView chatWebView1) {
        chatWebView = chatWebView1;
    }

    @Override
    public void onClick(View view) {
        // Navigate back inside the page until the start URL is reached, otherwise leave the view
        if (chatWebView.webView.canGoBack() && !chatWebView.webView.getUrl().equals(chatWebView
                .target.url)
                && this.chatWebView.backCount > -10) {
            // Each in-page step lowers backCount and each touch raises it. Once it stops being
            // above -10, the button leaves the view instead of stepping back.
            chatWebView.backCount--;
            chatWebView.webView.goBack();
        } else {
            DanMuKuViewManager.backToLastView();
        }
    }
}

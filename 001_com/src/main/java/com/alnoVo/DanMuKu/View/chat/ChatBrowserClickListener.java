/*
 * Opens the page currently shown in a ChatWebView in an external app through an ACTION_VIEW
 * intent, hiding the overflow menu first.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ChatBrowserClickListener implements View.OnClickListener {
    final ChatWebView chatWebView;

    ChatBrowserClickListener(ChatWebView p_chatWebView) {
        chatWebView = p_chatWebView;
    }

    @Override
    public void onClick(View view) {
        if (chatWebView.menuLayout.getVisibility() == View.VISIBLE) {
            chatWebView.menuLayout.setVisibility(View.GONE);
        }
        Uri uri = Uri.parse(chatWebView.webView.getUrl());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Needed because webContext may be a non-Activity context, and starting an activity from
        // one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatWebView.webContext.startActivity(intent);
    }
}

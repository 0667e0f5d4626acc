/*
 * Hides the chat WebView's overflow menu on any touch and counts each touch-down in backCount,
 * which the back button lowers once per in-page step.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatWebView chatWebView;

    ChatTouchListener(ChatWebView chatWebView1) {
        chatWebView = chatWebView1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (chatWebView.menuLayout.getVisibility() == View.VISIBLE) {
            chatWebView.menuLayout.setVisibility(View.GONE);
        }
        if (event.getAction() == 0) {
            chatWebView.backCount++;
            // Returning false leaves the touch to the WebView itself, so scrolling and link taps
            // still work.
            return false;
        } else {
            return false;
        }
    }
}

/*
 * Reports every touch on a row's content or text view to the adapter's listener with a null item,
 * then returns false so the view still handles it.
 */
package com.alnoVo.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class MessageChatTouchListener implements View.OnTouchListener {
    final MessageChatAdapter adapter;

    MessageChatTouchListener(MessageChatAdapter messageChatAdapter) {
        this.adapter = messageChatAdapter;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        this.adapter.listener.onItemTouch(null);
        return false;
    }
}

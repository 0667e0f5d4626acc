/*
 * Forwards long clicks to the adapter's listener and returns true, marking the event consumed so
 * no click follows.
 */
package com.alnoVo.adapter;

import android.view.View;

class MessageChatLongClickListener implements View.OnLongClickListener {
    final MessageChatAdapter adapter;

    MessageChatLongClickListener(MessageChatAdapter messageChatAdapter) {
        this.adapter = messageChatAdapter;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.listener.onItemLongClick(v);
        return true;
    }
}

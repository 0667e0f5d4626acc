/*
 * Forwards each click on a bound message view to the adapter's listener, passing null as the item.
 */
package com.alnoVo.adapter;

import android.view.View;

class MessageChatClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;

    MessageChatClickListener(MessageChatAdapter messageChatAdapter) {
        this.adapter = messageChatAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemClick(null, v);
    }
}

/*
 * Holds the avatar, content, message and time views of one chat row, together with the
 * MessageChatAdapter passed in.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a row sent by the chat partner (no loading or warning marks).
 */
class OtherViewHolder {
    public ImageView avatarView;
    public View contentView;
    final MessageChatAdapter adapter;
    public TextView messageView;
    public TextView timeView;

    OtherViewHolder(MessageChatAdapter messageChatAdapter) {
        this.adapter = messageChatAdapter;
    }
}

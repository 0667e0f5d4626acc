/*
 * Caches the views of one mine-layout row, stored as the row's tag so getView rebinds it without
 * new findViewById calls.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MineViewHolder {
    public ImageView avatarView;
    public View contentView;
    public View loadingView;
    final MessageChatAdapter adapter;
    public TextView messageView;
    public TextView timeView;
    public View warningView;

    MineViewHolder(MessageChatAdapter messageChatAdapter) {
        this.adapter = messageChatAdapter;
    }
}

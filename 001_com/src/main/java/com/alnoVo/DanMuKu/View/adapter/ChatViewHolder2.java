/*
 * Caches the views of one chat row so getView skips findViewById on recycled rows; owner is the
 * adapter that created it.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.Widget.RoundAngleImageView;

class ChatViewHolder2 {
    final ChatAdapter2 owner;

    ChatViewHolder2(ChatAdapter2 owner) {
        this.owner = owner;
    }

    public RoundAngleImageView avatarView;

    public TextView timeView;

    public TextView messageView;

    public TextView nameView;

    public ProgressBar progressBar;

    public ImageView warningIcon;
}

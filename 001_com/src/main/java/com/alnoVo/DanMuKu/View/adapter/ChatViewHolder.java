/*
 * Caches one chat row's child views so getView looks them up only once per inflated row.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.Widget.RoundAngleImageView;

class ChatViewHolder {
    final ChatAdapter owner;

    ChatViewHolder(ChatAdapter adapter) {
        owner = adapter;
    }

    public RoundAngleImageView avatar;
    public TextView contentText;
    /**
     * May be null when the inflated layout has no report view; getView checks for that before each
     * use.
     */
    public View reportView;
    public ProgressBar loadingBar;
    public ImageView warningIcon;
    public TextView timeText;
    public TextView nameText;
}

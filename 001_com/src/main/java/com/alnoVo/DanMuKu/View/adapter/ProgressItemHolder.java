/*
 * Holds the cover, icon, name, version and progress bar views of one progress row; owner ties each
 * holder to the ChatMessageAdapter that made it.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.Widget.RoundAngleImageView;

class ProgressItemHolder {

    final ChatMessageAdapter owner;

    ProgressItemHolder(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    public RoundAngleImageView coverView;
    public ImageView iconView;
    public TextView nameView;
    public TextView versionView;
    public ProgressBar progressBar;
}

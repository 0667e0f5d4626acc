/*
 * Caches the views of one member row; rootView carries the click listener, and selectorView
 * carries the row position as its tag.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.Widget.RoundAngleImageView;

class GuildMemberViewHolder {
    final GuildMemberAdapter owner;

    RoundAngleImageView iconView;

    TextView nameView;

    ImageView selectorView;

	View rootView;

    GuildMemberViewHolder(GuildMemberAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Holds the views of one guild row, looked up once per inflated row and kept as the row layout's
 * tag.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GuildViewHolder {

    ImageView icon;
    TextView nameView;
    TextView memberView;
    TextView joinButton;
    TextView myGuildButton;
    TextView declareView;
    TextView activeView;
    ImageView myGuildTip;
    View itemLayout;
}

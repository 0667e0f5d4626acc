/*
 * Holder with package-private fields for one row's head image, user name, last message, time, tip
 * number and tip layout, plus the adapter passed at construction.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 私聊列表条目的控件 */
class PrivateChatHolder {
    ImageView headImage;
    TextView userName;
    TextView lastMessage;
    TextView time;
    TextView tipNum;
    RelativeLayout tipLayout;
    final PrivateChatAdapter adapter;

    PrivateChatHolder(PrivateChatAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds the views ReplyMessageNotificationAdapter finds once per inflated row; it is stored as the
 * row's tag and handed back when the row is recycled.
 */
package com.veltevio.sdk.group.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ReplyViewHolder {
    ImageView avatar;
    TextView name;
    TextView time;
    TextView type;
    ImageView responseIcon;
    TextView message;
    TextView content;
    TextView responseText;
    ImageView image;
    View chatView;
    View userMark;
    View responseLayout;
}

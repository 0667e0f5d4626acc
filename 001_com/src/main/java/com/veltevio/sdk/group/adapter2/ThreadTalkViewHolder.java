/*
 * Field-only holder for one reply row. The constructor stores the owning adapter, and every view
 * reference stays null until the code that builds the row assigns it.
 */
package com.veltevio.sdk.group.adapter2;

import android.view.View;
import android.widget.TextView;

import com.veltevio.sdk.group.widget.PostInfoResponsePicListview;
import com.veltevio.sdk.group.widget.PostInfoResponseTextView;
import com.alnoVo.Widget.RoundAngleImageView;

/**
 * Views of one reply (floor) row of the post page, kept in the row's tag by ThreadTalkAdapter.
 */
class ThreadTalkViewHolder {
    /**
     * The adapter that created this holder, fixed at construction.
     */
    final ThreadTalkAdapter adapter;
    RoundAngleImageView avatar;
    TextView name;
    TextView time;
    TextView content;
    View moreLayout;
    View floorHostMark;
    View headmanMark;
    View tripHeadmanMark;
    View editorMark;
    View thebestTip;
    View responseLayout;
    PostInfoResponseTextView responseText1;
    PostInfoResponseTextView responseText2;
    TextView responseMore;
    TextView groundText;
    PostInfoResponsePicListview picLayout;
    View personMark;

    ThreadTalkViewHolder(ThreadTalkAdapter adapter) {
        this.adapter = adapter;
    }
}

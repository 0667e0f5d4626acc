/*
 * Holds the views PostListAdapter2 finds once per inflated row and reuses by tag.
 */
package com.veltevio.sdk.group.adapter2;

import android.widget.TextView;

import com.veltevio.sdk.group.widget.TitleTextView;

class PostViewHolder2 {
    TextView time;
    TitleTextView title;
    TextView content;
    TextView likeCount;
    TextView commentCount;
}

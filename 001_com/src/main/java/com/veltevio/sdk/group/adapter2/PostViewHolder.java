/*
 * Holds the child views of one post row, looked up once at inflation and reused on recycle.
 */
package com.veltevio.sdk.group.adapter2;

import android.widget.TextView;

import com.veltevio.sdk.group.widget.TitleTextView;

/**
 * 帖子列表ViewHolder
 */
class PostViewHolder {
    final PostListAdapter adapter;
    public TitleTextView title;
    public TextView authorName;
    public TextView likeCount;
    public TextView commentCount;
    public TextView time;

    PostViewHolder(PostListAdapter adapter) {
        this.adapter = adapter;
    }
}

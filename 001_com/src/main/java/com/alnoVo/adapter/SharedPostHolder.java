/*
 * Looks up the eight child views of one item_shared_post row once, when the row is inflated.
 * SharedPostAdapter keeps the holder in the row's tag and rebinds these views on each getView, so
 * no lookups repeat for recycled rows.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxnews.R;

class SharedPostHolder {
    ImageView imageVideo;
    View hdMark;
    TextView postName;
    TextView createTime;
    TextView heartCount;
    TextView commentCount;
    View toShare;
    View share;

    /**
     * Each lookup uses an id from the row layout; the casts assume those ids belong to an
     * ImageView and to TextViews.
     */
    public SharedPostHolder(Context context, View view) {
        imageVideo = (ImageView) view.findViewById(R.id.video_image);
        hdMark = view.findViewById(R.id.hd_mark);
        postName = (TextView) view.findViewById(R.id.post_name);
        createTime = (TextView) view.findViewById(R.id.create_time);
        heartCount = (TextView) view.findViewById(R.id.heart_count);
        commentCount = (TextView) view.findViewById(R.id.comment_count);
        toShare = view.findViewById(R.id.toShare);
        share = view.findViewById(R.id.share);
    }
}

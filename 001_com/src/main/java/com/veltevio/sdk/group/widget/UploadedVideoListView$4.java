package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veltevio.sdk.group.adapter.SingleTypeListAdapter;
import com.veltevio.sdk.group.adapter.ViewHolder;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.app.resources.ColorIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.FormatUtils;

/**
 * Adapter that binds one uploaded-video post per row.
 */
class UploadedVideoListView$4 extends SingleTypeListAdapter {
    final UploadedVideoListView outerView;

    UploadedVideoListView$4(UploadedVideoListView videolistview, Context context, int i) {
        super(context, i);
        this.outerView = videolistview;
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    protected void bindViewHolder(ViewHolder holder, Object object) {
        // Every item must be a PostData, or the cast throws ClassCastException.
        bindVideo(holder, (PostData) object);
    }

    @SuppressLint({"ResourceAsColor"})
    protected void bindVideo(ViewHolder holder, PostData msg) {

        PicInfo info = null;
        // A post without an attachment or video stops here, and this row's views are not updated.
        try {
            info = msg.getAttachment().getVideo();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }
        holder.setText2(ResourceIds2.video_name, msg.getName());
        holder.setText2(ResourceIds2.video_size, "大小: " + FormatUtils.formatSize(info.getSize()));
        // Gray is set first, so the slot shows that color wherever no thumbnail is drawn.
        holder.setBackgroundColor2(ResourceIds2.video_image, context2.getResources().getColor(ColorIds.gray));
        holder.loadImage(ResourceIds2.video_image, info.getThumbUrl());

        // The last item hides its divider
        if (holder.getPosition() == outerView.adapter.getCount() - 1) {
            holder.setVisible(ResourceIds2.divider, false);
        } else {
            // Visibility is set on both branches because a reused row may still hold the state
            // left by its last item.
            holder.setVisible(ResourceIds2.divider, true);
        }
    }
}

/*
 * Pages through the signed-in user's uploaded video posts with GroupRequests.requestVideoData and
 * feeds the results to BaseListLayout through its handler: message 0 carries the list of PostData,
 * any other what value is a result or failure code, and 408 is sent when a request starts.
 * loadData asks for the first page with cursor 0, and loadMoreData continues from the id of the
 * last post received, kept in lastPostId. The adapter fills one row per post, and a row click
 * hands the chosen post's video bytes to the publish page.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.app.resources.ColorIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.adapter.SingleTypeListAdapter;
import com.veltevio.sdk.group.adapter.ViewHolder;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.post2.PublishPostView;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.garrofen.floatwindow.FloatWindow;
import com.garrofen.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's uploaded videos (name, size, thumbnail), 20 a page. Picking one hands the
 * video to the open publish page (page 3002) and goes back to it.
 */
public class UploadedVideoListView extends BaseListLayout {

    // No field initializers: BaseListLayout's constructor already loads (loadData) before they would run.
    private int lastPostId;

    public UploadedVideoListView(Context context) {
        super(context);
        init();
    }

    public UploadedVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Items that are not PostData, or posts without video, are ignored on click.
        setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PostData && ((PostData) item).hasVideo()) {
                    // The publish page is looked up by its dialog id; if it is absent or of
                    // another type no video is handed over, yet the store's onPause still runs.
                    FloatWindow page = GroupManager.getInstance().getTracker().getDialog(3002);
                    if (page instanceof PublishPostView) {
                        ((PublishPostView) page).parsePost(((PostData) item).getVideo().toByteArray());
                    }
                    GroupManager.getInstance().getStore().onPause();
                }
            }
        });
    }

    private void request(final int cursor, int minorId) {
        // A missing user id falls back to 0 instead of failing.
        Long uid = GroupManager.getInstance().getRegistry().getUserId();
        // pageSize comes from BaseListLayout.
        GroupRequests.requestVideoData(uid == null ? 0 : uid.intValue(), cursor, pageSize, minorId, new ActionListener() {
            @Override
            public void onStart() {
                handler.sendEmptyMessage(408);
            }

            @Override
            public void onProgress(int code, Object data) {
                // data is the list of video posts; code is the server's result (0 = ok)
                if (code != 0) {
                    // A non-zero result code is forwarded as the message what, so it never
                    // collides with the success message 0.
                    handler.sendEmptyMessage(code);
                    return;
                }
                List<PostData> posts = new ArrayList<PostData>();
                if (data instanceof List) {
                    posts.addAll((List<PostData>) data);
                }
                // An empty page leaves lastPostId as it was, so a later load-more repeats the same
                // cursor.
                if (!posts.isEmpty()) {
                    // The cursor is the last post's id, e.g. a page ending in post 512 makes the
                    // next loadMoreData call request(512, 1).
                    lastPostId = posts.get(posts.size() - 1).getPostId();
                }
                // Sent even when empty, so the list still learns that the page held nothing.
                handler.obtainMessage(0, posts).sendToTarget();
            }

            @Override
            public void onFailure(int code, Object data) {
                // A failure code of 0 becomes -1, so a failure is never read as the success
                // message 0.
                handler.sendEmptyMessage(code == 0 ? -1 : code);
            }
        });
    }

    @Override
    protected void loadData() {
        // Cursor 0 with minorId 0 starts from the beginning; loadMoreData uses minorId 1 with a
        // real cursor.
        request(0, 0);
    }

    @Override
    protected void loadMoreData() {
        request(lastPostId, 1);
    }

    @Override
    protected void createAdapter() {
        // The adapter keeps this view so each row can compare its position with the adapter's
        // count.
        adapter = new UploadedVideoAdapter(this, getContext(), LayoutIds.item_listview_choice_uploaded_video);
    }

    /**
     * Adapter that binds one uploaded-video post per row.
     */
    static class UploadedVideoAdapter extends SingleTypeListAdapter {
        final UploadedVideoListView outerView;

        UploadedVideoAdapter(UploadedVideoListView videolistview, Context context, int i) {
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
            // The thumbnail URL comes from the attachment's video info, not from the post itself.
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
}

package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.app.resources.LayoutIds;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.post2.PublishPostView;
import com.veltevio.sdk.group.request.GroupRequests;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.garrofen.floatwindow.FloatWindow;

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
        setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PostData && ((PostData) item).hasVideo()) {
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
        Long uid = GroupManager.getInstance().getRegistry().getUserId();
        GroupRequests.requestVideoData(uid == null ? 0 : uid.intValue(), cursor, pageSize, minorId, new ActionListener() {
            @Override
            public void onStart() {
                handler.sendEmptyMessage(408);
            }

            @Override
            public void onProgress(int code, Object data) {
                // data is the list of video posts; code is the server's result (0 = ok)
                if (code != 0) {
                    handler.sendEmptyMessage(code);
                    return;
                }
                List<PostData> posts = new ArrayList<PostData>();
                if (data instanceof List) {
                    posts.addAll((List<PostData>) data);
                }
                if (!posts.isEmpty()) {
                    lastPostId = posts.get(posts.size() - 1).getPostId();
                }
                handler.obtainMessage(0, posts).sendToTarget();
            }

            @Override
            public void onFailure(int code, Object data) {
                handler.sendEmptyMessage(code == 0 ? -1 : code);
            }
        });
    }

    @Override
    protected void loadData() {
        request(0, 0);
    }

    @Override
    protected void loadMoreData() {
        request(lastPostId, 1);
    }

    @Override
    protected void createAdapter() {
        adapter = new UploadedVideoListView$4(this, getContext(), LayoutIds.item_listview_choice_uploaded_video);
    }
}
